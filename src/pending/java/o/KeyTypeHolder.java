/*
 * Wraps one KeyType, and can be created only through the static of factory.
 */
package o;

public class KeyTypeHolder {

    final KeyType<?> type;

    public static KeyTypeHolder of(KeyType<?> type) {
        return new KeyTypeHolder(type);
    }

    private KeyTypeHolder(KeyType<?> type) {
        this.type = type;
    }
}
