/*
 * Wraps a completable source so that errors accepted by a predicate become normal completion. Each
 * subscription hands the source a new inner observer that forwards onSubscribe and onComplete
 * unchanged. On error it tests the predicate, completing downstream when it returns true and
 * passing the original error on when it returns false.
 */
package o;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Completable;
import io.reactivex.exceptions.CompositeException;

public final class CompletableOnErrorComplete extends Completable {
    private CompletableSource source;
    final Predicate<? super Throwable> predicate;

    public CompletableOnErrorComplete(CompletableSource obserable, Predicate<? super Throwable> predicate) {
        this.source = obserable;
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(CompletableObserver s) {
        // A fresh wrapper is made per subscriber, so subscribers share only the predicate held by
        // this instance.
        source.subscribe(new CompletableOnErrorComplete.OnErrorCompleteSubscriber(s));
    }

    final class OnErrorCompleteSubscriber implements CompletableObserver {
        private final CompletableObserver downstream;
        private CompletableOnErrorComplete parent;

        OnErrorCompleteSubscriber(CompletableObserver downstream) {
            parent = CompletableOnErrorComplete.this;
            this.downstream = downstream;
        }

        @Override
        public final void onComplete() {
            downstream.onComplete();
        }

        @Override
        public final void onError(Throwable e) {
            boolean b;
            try {
                b = parent.predicate.test(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // When the predicate itself throws a non-fatal error, downstream gets both the
                // original error and the predicate's failure together in one CompositeException;
                // fatal errors are rethrown by throwIfFatal instead.
                downstream.onError(new CompositeException(new Throwable[]{e, ex}));
                return;
            }

            if (b) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }

        }

        @Override
        public final void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }
    }
}
