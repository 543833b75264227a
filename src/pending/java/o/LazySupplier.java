/*
 * Wraps a value supplier that may start as a sentinel and lets callers register consumers for when
 * a real supplier exists. get delegates to the current supplier, returning null while unset.
 * whenAvailable either calls the consumer at once or chains it onto the pending consumer, so
 * registrations accumulate in order.
 */
package o;

public final class LazySupplier<T> implements ValueSupplier<T>, PendingValue<T> {
    private static final PendingValue.Consumer<Object> NO_OP_CONSUMER = NoOpConsumer.INSTANCE;
    static final ValueSupplier<Object> UNSET_SUPPLIER = () -> {
        return null;
    };
    PendingValue.Consumer<T> consumer;
    /**
     * Volatile so the unlocked check in whenAvailable sees a supplier published by another thread.
     */
    volatile ValueSupplier<T> supplier;

    private LazySupplier(PendingValue.Consumer<T> consumer, ValueSupplier<T> supplier) {
        this.consumer = consumer;
        this.supplier = supplier;
    }

    @SuppressWarnings("unchecked")
    static <T> LazySupplier<T> unset() {
        return new LazySupplier<>((PendingValue.Consumer<T>) NO_OP_CONSUMER, (ValueSupplier<T>) UNSET_SUPPLIER);
    }

    static <T> LazySupplier<T> of(ValueSupplier<T> supplier) {
        return new LazySupplier<>(null, supplier);
    }

    @Override // o.ValueSupplier
    public final T get() {
        return this.supplier.get();
    }

    @Override // o.PendingValue
    public final void whenAvailable(PendingValue.Consumer<T> consumer) {
        ValueSupplier<T> current = this.supplier;
        ValueSupplier<Object> unset = UNSET_SUPPLIER;
        // Fast path: any supplier other than the sentinel is handed over without locking.
        if (current != unset) {
            consumer.accept(current);
            return;
        }
        ValueSupplier<T> available = null;
        synchronized (this) {
            // Re-read under the lock, since the supplier may have changed after the first check.
            current = this.supplier;
            if (current == unset) {
                // Still unset: chain the new consumer behind the ones already waiting.
                PendingValue.Consumer<T> previous = this.consumer;
                this.consumer = provided -> acceptBoth(previous, consumer, provided);
            } else {
                available = current;
            }
        }
        // The consumer runs after leaving the synchronized block, so no lock is held while it
        // executes.
        if (available != null) {
            consumer.accept(available);
        }
    }

    public static void acceptBoth(PendingValue.Consumer first, PendingValue.Consumer second, ValueSupplier supplier) {
        first.accept(supplier);
        second.accept(supplier);
    }

    static void noOp() {
    }
}
