/*
 * Single-method callback that receives a getEmptyName value.
 */
package o;

public interface NameConsumer {
    void accept(getEmptyName arg);
}
