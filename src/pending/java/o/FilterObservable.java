/*
 * Passes on only the values that satisfy a predicate. subscribeActual wraps each observer in
 * FilterObserver, which tests values pushed through onNext or, in fused mode, skips rejected
 * values while polling the queue.
 */
package o;

public final class FilterObservable<T> extends UpstreamObservable<T, T> {
    private Condition<? super T> predicate;

    public FilterObservable(EventSource<T> source, Condition<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(EventObserver<? super T> observer) {
        this.source.subscribe(new FilterObserver<>(observer, this.predicate));
    }

    static final class FilterObserver<T> extends FuseableObserverBase<T, T> {
        private Condition<? super T> predicate;

        FilterObserver(EventObserver<? super T> observer, Condition<? super T> predicate) {
            super(observer);
            this.predicate = predicate;
        }

        @Override
        public final void onNext(T t) {
            if (this.sourceMode == 0) {
                try {
                    // A predicate that throws ends the stream through fail and drops the value.
                    if (!this.predicate.test(t)) {
                        return;
                    }
                } catch (Throwable th) {
                    fail(th);
                    return;
                }
                this.downstream.onNext(t);
            } else {
                // In fused mode values are pulled through poll(); only signal availability.
                this.downstream.onNext(null);
            }
        }

        @Override
        public final int requestFusion(int mode) {
            // Negotiation is delegated to transitiveFusion.
            return transitiveFusion(mode);
        }

        @Override
        public final T poll() throws Exception {
            T value;
            // Discards rejected items until one passes or the queue is empty, in which case it
            // returns null; predicate exceptions propagate to the caller.
            do {
                value = this.queue.poll();
            } while (value != null && !this.predicate.test(value));
            return value;
        }
    }
}
