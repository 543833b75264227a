/*
 * Consumer whose accept ignores its supplier; unset LazySupplier chains start from its single
 * instance.
 */
package o;

public final class NoOpConsumer implements PendingValue.Consumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {
    }

    @Override
    public final void accept(ValueSupplier supplier) {
        LazySupplier.noOp();
    }
}
