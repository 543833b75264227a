/*
 * Looks up cached TypedLoadPath values keyed by three classes. One mutable Multimaps key is reused
 * across calls through an AtomicReference, and reads of the cache are synchronized on the cache
 * itself. EMPTY_KEY is a sentinel path built entirely from Object classes.
 */
package app;

import com.google.common.collect.Multimaps;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class TypeKeyCache
{
    // Sentinel path that callers can compare against with isEmptyKey.
    public static final TypedLoadPath<?, ?, ?> EMPTY_KEY;
    public final KeyedCache<Multimaps, TypedLoadPath<?, ?, ?>> cache;
    // Lookup key reused between calls instead of allocating a new one each time.
    private final AtomicReference<Multimaps> reusableKey;
    
    static {
        EMPTY_KEY = new TypedLoadPath<>(Object.class, Object.class, Object.class, Collections.singletonList(new TypedDecodePath<>(Object.class, Object.class, Object.class, Collections.emptyList(), new IdentityTranscoder<>(), null)), null);
    }
    
    public TypeKeyCache() {
        this.cache = new KeyedCache<Multimaps, TypedLoadPath<?, ?, ?>>();
        this.reusableKey = new AtomicReference<Multimaps>();
    }
    
    public static boolean isEmptyKey(final TypedLoadPath<?, ?, ?> loadPath) {
        // Uses equals rather than reference comparison.
        return TypeKeyCache.EMPTY_KEY.equals(loadPath);
    }
    
    public final <Data, TResource, Transcode> TypedLoadPath<Data, TResource, Transcode> get(final Class<Data> class1, final Class<TResource> class2, final Class<Transcode> anInterface) {
        Multimaps value;
        // getAndSet(null) takes the spare key for this call alone; a concurrent caller finds null
        // and allocates its own key, so two threads never fill in the same key.
        if ((value = this.reusableKey.getAndSet(null)) == null) {
            value = new Multimaps();
        }
        value.AudioAttributesCompatParcelizer = class1;
        value.RemoteActionCompatParcelizer = class2;
        value.IconCompatParcelizer = anInterface;
        TypedLoadPath get;
        synchronized (this.cache) {
            get = this.cache.get(value);
        }
        // The key is handed back for reuse once the lookup is done; if two threads return keys at
        // once, one of them is simply dropped.
        this.reusableKey.set(value);
        return get;
    }
}
