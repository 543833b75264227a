/*
 * Adapts an ObjectArrayMap to the hooks MapCollectionViews declares, so the shared views read and
 * change that map directly. Each hook forwards to the owning map's fields or methods.
 */
package o;

import java.util.Map;

final class ObjectArrayMapView<K, V> extends MapCollectionViews {
    final ObjectArrayMap<K, V> owner;

    @Override
    protected final int viewSize() {
        return this.owner.entryCount;
    }

    @Override
    protected final Object viewEntryPart(int i, int i2) {
        // Keys and values are interleaved; entry i's parts sit at 2i and 2i+1, so i=3, i2=1 reads
        // slot 7.
        return this.owner.keysAndValues[(i << 1) + i2];
    }

    @Override
    protected final int viewIndexOfKey(Object obj) {
        ArrayMapBase map = this.owner;
        // Null keys take a separate lookup because hashCode cannot be called on null.
        return obj == null ? map.indexOfNullKey() : map.indexOfKey(obj, obj.hashCode());
    }

    @Override
    protected final int viewIndexOfValue(Object obj) {
        return this.owner.indexOfValue(obj);
    }

    @Override
    protected final Map viewMap() {
        return this.owner;
    }

    @Override
    protected final void viewPut(Object k, Object v) {
        this.owner.put((K) k, (V) v);
    }

    @Override
    protected final Object viewSetValue(int i, Object obj) {
        return this.owner.setValueAt(i, (V) obj);
    }

    @Override
    protected final void viewRemoveAt(int i) {
        this.owner.removeAt(i);
    }

    @Override
    protected final void viewClear() {
        this.owner.clear();
    }

    ObjectArrayMapView(ObjectArrayMap<K, V> objectArrayMap) {
        this.owner = objectArrayMap;
    }
}
