/*
 * Applies a mapper function to each upstream item and sends the result downstream. The wrapper
 * observer is chosen by whether the subscriber is conditional. Both wrappers map eagerly in
 * onNext, or, when fused, map lazily in poll as the downstream drains the upstream queue. A null
 * mapper result is rejected with an exception that goes through fail, and no value is emitted for
 * it.
 */
package o;

public final class MapOperator<T, U> extends AbstractObservableSource<T, U> {
    private Function<? super T, ? extends U> mapper;

    public MapOperator(Source<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(Observer<? super U> actual) {
        // Conditional subscribers get the wrapper that also maps in tryOnNext, so their
        // accept-or-skip result still reaches upstream.
        if (actual instanceof ConditionalObserver) {
            this.source.subscribe(new MapConditionalObserver((ConditionalObserver) actual, this.mapper));
        } else {
            this.source.subscribe(new MapObserver(actual, this.mapper));
        }
    }

    public static final class MapObserver<T, U> extends BasicFuseableObserver<T, U> {
        private Function<? super T, ? extends U> mapper;

        public MapObserver(Observer<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                // In fusion mode the downstream pulls the mapped values through poll()
                if (this.sourceMode != 0) {
                    // The null is only a signal that an item is ready, and poll maps the real
                    // value later.
                    this.actual.onNext(null);
                    return;
                }
                U v;
                try {
                    // A null from the mapper throws here and so takes the same failure path as an
                    // exception thrown by the mapper.
                    v = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper function returned a null value.");
                } catch (Throwable ex) {
                    // Returning after fail keeps any value from reaching the downstream once the
                    // stream has failed.
                    fail(ex);
                    return;
                }
                this.actual.onNext(v);
            }
        }

        @Override
        public final int requestFusion(int mode) {
            // Fusion negotiation is delegated unchanged, so this wrapper offers whatever mode
            // transitiveBoundaryFusion allows for the given request.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public final U poll() throws Exception {
            Object t = this.queue.poll();
            // An empty queue yields null, which is passed through as "no item". A queued item is
            // mapped on the draining caller's thread, and a null mapping throws.
            return t != null ? ObjectHelper.requireNonNull(this.mapper.apply((T) t), "The mapper function returned a null value.") : null;
        }
    }

    static final class MapConditionalObserver<T, U> extends BasicFuseableConditionalObserver<T, U> {
        private Function<? super T, ? extends U> mapper;

        MapConditionalObserver(ConditionalObserver<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public final void onNext(T t) {
            if (!this.done) {
                // In fusion mode the downstream pulls the mapped values through poll()
                if (this.sourceMode != 0) {
                    this.actual.onNext(null);
                    return;
                }
                U v;
                try {
                    v = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper function returned a null value.");
                } catch (Throwable ex) {
                    fail(ex);
                    return;
                }
                this.actual.onNext(v);
            }
        }

        @Override
        public final boolean tryOnNext(T t) {
            // Items arriving after termination are refused.
            if (this.done) {
                return false;
            }
            U v;
            try {
                v = ObjectHelper.requireNonNull(this.mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                // Reports the item as handled so the caller does not ask for a replacement after
                // the failure.
                return true;
            }
            // The result is whatever the downstream decides about the mapped value.
            return this.actual.tryOnNext(v);
        }

        @Override
        public final int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public final U poll() throws Exception {
            Object t = this.queue.poll();
            return t != null ? ObjectHelper.requireNonNull(this.mapper.apply((T) t), "The mapper function returned a null value.") : null;
        }
    }
}
