/*
 * Pools bitmaps by exact width, height and config: put files each bitmap under a key built from
 * those three values, and get looks one up with a key built from the requested values. Keys come
 * from a queue of recycled Key objects when one is available; otherwise a new one is created.
 * Storage and eviction order belong to the grouped map.
 */
package o;

import android.graphics.Bitmap;

final class AttributeStrategy implements PoolStrategy {
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();

    /**
     * Mutable key whose fields are overwritten each time it is taken from the pool; equality and
     * hash use all three values.
     */
    static final class Key implements Poolable {
        int height;
        int width;
        Bitmap.Config config;
        private final KeyPool pool;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof Key)) {
                return false;
            }
            Key key = (Key) obj;
            if (this.width == key.width && this.height == key.height && this.config == key.config) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // For example, width 10, height 20 and a null config give (10*31+20)*31 = 10230.
            return (((this.width * 31) + this.height) * 31) + (this.config != null ? this.config.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return AttributeStrategy.getBitmapString(this.width, this.height, this.config);
        }

        // Returns this key to its pool unless the pool is full.
        @Override
        public final void offer() {
            BaseKeyPool basePool = this.pool;
            // The pool is full at 20 queued keys; a key offered beyond that is not kept.
            if (basePool.queue.size() < 20) {
                basePool.queue.offer(this);
            }
        }
    }

    static final class KeyPool extends BaseKeyPool {
        KeyPool() {
        }

        @Override
        protected final Poolable create() {
            return new Key(this);
        }
    }

    AttributeStrategy() {
    }

    @Override
    public final void put(Bitmap bitmap) {
        BaseKeyPool pool = this.keyPool;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        // A reused key still carries its old values, which the three assignments below replace
        // before the key is used.
        Poolable poll = (Poolable) pool.queue.poll();
        if (poll == null) {
            poll = pool.create();
        }
        Key key = (Key) poll;
        key.width = width;
        key.height = height;
        key.config = config;
        // Bitmaps with equal attributes land in the same group of the map.
        this.groupedMap.put(key, bitmap);
    }

    @Override
    public final Bitmap get(int width, int height, Bitmap.Config config) {
        BaseKeyPool pool = this.keyPool;
        Poolable poll = (Poolable) pool.queue.poll();
        if (poll == null) {
            poll = pool.create();
        }
        Key key = (Key) poll;
        key.width = width;
        key.height = height;
        key.config = config;
        // Matches only bitmaps stored with the same width, height and config; a larger bitmap does
        // not count as a match.
        return this.groupedMap.get(key);
    }

    @Override
    public final Bitmap removeLast() {
        return this.groupedMap.removeLast();
    }

    @Override
    public final String describe(int width, int height, Bitmap.Config config) {
        return getBitmapString(width, height, config);
    }

    @Override
    public final int getSize(Bitmap bitmap) {
        return BitmapSizer.getByteSize(bitmap);
    }

    static String getBitmapString(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    @Override
    public final String toString() {
        return "AttributeStrategy:\n  " + this.groupedMap;
    }

    @Override
    public final String describe(Bitmap bitmap) {
        return getBitmapString(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }
}
