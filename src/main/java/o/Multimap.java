/*
 * Declares a map from each key to a collection of values, whose keys and values may be null, with
 * views of entries, values and per-key collections, plus size, emptiness and clearing.
 */
package o;

import java.util.Collection;
import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public interface Multimap<K, V> {

  boolean put(@NullableDecl K key, @NullableDecl V value);

  boolean RemoteActionCompatParcelizer(@NullableDecl Object key, @NullableDecl Object value);

  Collection<V> get(@NullableDecl K key);

  Collection<Map.Entry<K, V>> entries();

  Map<K, Collection<V>> asMap();

  Collection<V> values();

  boolean read(@NullableDecl Object key, @NullableDecl Object value);

  boolean isEmpty();

  void clear();

  int size();

}
