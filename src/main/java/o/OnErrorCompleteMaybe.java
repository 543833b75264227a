/*
 * Wraps a Maybe source so that an upstream error becomes a normal completion when the predicate
 * accepts it, while other errors pass through unchanged. Each subscription creates a
 * PredicateObserver that forwards success and completion as they arrive. The observer is also the
 * Disposable handed downstream, and it delegates disposal to the upstream handle stored in
 * onSubscribe. If the predicate itself throws, both errors are delivered together.
 */
package o;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;

public final class OnErrorCompleteMaybe<T> extends UpstreamMaybe<T, T> {
    private Predicate<? super Throwable> predicate;

    public OnErrorCompleteMaybe(MaybeSource<T> source, Predicate<? super Throwable> condition) {
        super(source);
        this.predicate = condition;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super T> observer) {
        // Every subscriber gets its own observer, but all of them share the one predicate given to
        // the constructor.
        this.source.subscribe(new PredicateObserver<>(observer, this.predicate));
    }

    static final class PredicateObserver<T> implements MaybeObserver<T>, Disposable {
        private Disposable upstream;
        private MaybeObserver<? super T> downstream;
        private Predicate<? super Throwable> predicate;

        PredicateObserver(MaybeObserver<? super T> downstream, Predicate<? super Throwable> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public final void onSubscribe(Disposable handle) {
            // Forwards onSubscribe downstream only if DisposableHelper.validate
            // accepts the new handle against the current one.
            if (DisposableHelper.validate(this.upstream, handle)) {
                this.upstream = handle;
                // Passes itself rather than the upstream handle, so downstream disposal goes
                // through dispose below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        // Errors accepted by the predicate are turned into completion.
        @Override
        public final void onError(Throwable e) {
            boolean test;
            // Exceptions.throwIfFatal sees the predicate's own exception first; otherwise the
            // original error and that exception go downstream together as one CompositeException.
            try {
                test = predicate.test(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }
            // For example, with a predicate that returns true for an IOException, the downstream
            // sees onComplete and never sees that error.
            if (test) {
                downstream.onComplete();
                return;
            }
            downstream.onError(e);
        }

        @Override
        public final void onComplete() {
            downstream.onComplete();
        }

        @Override
        public final void dispose() {
            // Relies on onSubscribe having already stored the upstream handle; the same holds for
            // isDisposed.
            upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
