/*
 * Exposes ArrayMapBase storage through the java.util.Map interface. Bulk puts and the entry, key
 * and value views are added here; the views come from one ObjectArrayMapView created on first
 * request and kept in collectionsView, which also caches each view so repeated calls return the
 * same object.
 */
package o;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ObjectArrayMap<K, V> extends ArrayMapBase<K, V> implements Map<K, V> {
    private MapCollectionViews<K, V> collectionsView;

    public ObjectArrayMap() {
    }

    public ObjectArrayMap(int capacity) {
        super(capacity);
    }

    public ObjectArrayMap(ArrayMapBase map) {
        super(map);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Capacity is requested once for the worst case, entryCount plus every incoming entry,
        // before the puts; keys already present make it an overestimate.
        ensureCapacity(this.entryCount + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public final boolean removeAllFromCollection(Collection<?> collection) {
        // Delegates to the shared helper in MapCollectionViews with this map as its target.
        return MapCollectionViews.removeAllFrom(this, collection);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        if (this.collectionsView == null) {
            this.collectionsView = new ObjectArrayMapView(this);
        }
        MapCollectionViews<K, V> collectionsview = this.collectionsView;
        if (collectionsview.entrySetView == null) {
            // EntrySet is an inner class of MapCollectionViews, created on the shared adapter
            // instance.
            collectionsview.entrySetView = collectionsview.new EntrySet();
        }
        return collectionsview.entrySetView;
    }

    @Override
    public Set<K> keySet() {
        if (this.collectionsView == null) {
            this.collectionsView = new ObjectArrayMapView(this);
        }
        MapCollectionViews<K, V> collectionsview = this.collectionsView;
        if (collectionsview.keySetView == null) {
            collectionsview.keySetView = collectionsview.new KeySet();
        }
        return collectionsview.keySetView;
    }

    @Override
    public Collection<V> values() {
        if (this.collectionsView == null) {
            this.collectionsView = new ObjectArrayMapView(this);
        }
        MapCollectionViews<K, V> collectionsview = this.collectionsView;
        if (collectionsview.valuesView == null) {
            collectionsview.valuesView = collectionsview.new ValuesCollection();
        }
        return collectionsview.valuesView;
    }
}
