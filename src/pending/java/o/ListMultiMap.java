/*
 * Narrows multimap lookup so a key, possibly null, yields a list.
 */
package o;

import java.util.List;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public interface ListMultiMap<K, V> extends MultiMap<K, V> {
        List<V> get(@NullableDecl K key); }
