package o;

/**
 * A key and its value, as added to a function's params by PrireRoFunction.addParams.
 */
public class CategoryEventPair<K, V> {

    public final K key;
    public final V value;

    public CategoryEventPair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
