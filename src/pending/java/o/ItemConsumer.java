/*
 * Callback that receives one ItemHolder wrapping a value of type T.
 */
package o;

public interface ItemConsumer<T> {

    void accept(ItemHolder<T> item);
}
