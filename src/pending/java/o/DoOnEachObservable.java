/*
 * Observable operator that runs side-effect callbacks for each signal before passing the signal
 * on. subscribeActual wraps the downstream observer in a DoOnEachObserver, which calls the
 * matching onNext, onError or onComplete callback first, then forwards, and after a terminal
 * signal runs onAfterTerminate. A done flag in that observer stops later signals from reaching the
 * callbacks or downstream. A failing callback turns into an error signal, and failures that can no
 * longer be sent downstream go to ErrorHooks.
 */
package o;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.disposables.DisposableHelper;

public final class DoOnEachObservable<T> extends AbstractObservableOperator<T, T> {
    private Consumer<? super T> onNext;
    private Consumer<? super Throwable> onError;
    private Action onComplete;
    private Action onAfterTerminate;

    public DoOnEachObservable(final ObservableSource<T> source, final Consumer<? super T> onNext1, final Consumer<? super Throwable> onError1, final Action onComplete1, final Action onAfterTerminate1) {
        super(source);
        this.onNext = onNext1;
        this.onError = onError1;
        this.onComplete = onComplete1;
        this.onAfterTerminate = onAfterTerminate1;
    }

    @Override
    public final void subscribeActual(final Observer<? super T> observer) {
        source.subscribe(new DoOnEachObserver<>(observer, this.onNext, this.onError, this.onComplete, this.onAfterTerminate));
    }

    /**
     * A new instance is made for each subscribe call, so the done flag and upstream belong to one
     * subscription.
     */
    static final class DoOnEachObserver<T> implements Observer<T>, Disposable {
        private boolean done;
        private Observer<? super T> downstream;
        private Consumer<? super T> onNext;
        private Consumer<? super Throwable> onError;
        private Action onComplete;
        private Action onAfterTerminate;
        private Disposable upstream;

        DoOnEachObserver(final Observer<? super T> downstream1, final Consumer<? super T> onNext1, final Consumer<? super Throwable> onError1, final Action onComplete1, final Action onAfterTerminate1) {
            this.downstream = downstream1;
            this.onNext = onNext1;
            this.onError = onError1;
            this.onComplete = onComplete1;
            this.onAfterTerminate = onAfterTerminate1;
        }

        @Override
        public final void onSubscribe(final Disposable disposable) {
            // If upstream is already set, validate returns false and the new disposable is not
            // kept, so downstream receives onSubscribe once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // Downstream gets this wrapper, so its dispose and isDisposed calls reach upstream
                // through the methods below.
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void dispose() {
            // Needs onSubscribe to have run first; until then upstream is null.
            this.upstream.dispose();
        }

        @Override
        public final boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public final void onNext(final T value) {
            if (this.done) {
                return;
            }
            try {
                this.onNext.accept(value);
            }
            catch (Throwable e) {
                FatalErrors.throwIfFatal(e);
                // Upstream is cancelled and the failure goes through this class's onError, so the
                // item is never forwarded, while the onError callback and onAfterTerminate still
                // run.
                this.upstream.dispose();
                this.onError(e);
                return;
            }
            this.downstream.onNext(value);
        }

        @Override
        public final void onError(Throwable e) {
            if (this.done) {
                // A second terminal signal cannot go downstream, so the error is passed to
                // ErrorHooks instead.
                ErrorHooks.onError(e);
                return;
            }
            // Set before the callback runs, so a signal arriving during the callback is dropped.
            this.done = true;

                    try {
                        this.onError.accept(e);
                    } catch (Throwable e1) {
                        FatalErrors.throwIfFatal(e1);
                        // If the callback throws, both errors are combined; a source failure A and
                        // a callback failure B reach downstream as one CompositeException holding
                        // A, then B.
                        Throwable[] es = {e, e1};
                        e = new CompositeException(es);
                    }
                    this.downstream.onError(e);

            try {
                // Runs only after downstream has been told; its failure can no longer be signalled
                // there, so it goes to ErrorHooks.
                this.onAfterTerminate.run();
            } catch (Throwable e1) {
                FatalErrors.throwIfFatal(e1);
                ErrorHooks.onError(e1);
            }
        }

        @Override
        public final void onComplete() {
            // Done is still false if the onComplete callback threw earlier, because done is set
            // only after that callback succeeds.
            if (this.done) {
                return;
            }

                try {
                    this.onComplete.run();
                }
                catch (Throwable e) {
                    FatalErrors.throwIfFatal(e);
                    // onError sets done and runs onAfterTerminate, so downstream sees the
                    // callback's exception instead of completion, and the return keeps
                    // onAfterTerminate from running twice.
                    this.onError(e);
                    return;
                }
                // Set before forwarding, so any signal arriving during downstream.onComplete is
                // dropped.
                this.done = true;
                this.downstream.onComplete();

            try {
                this.onAfterTerminate.run();
            } catch (Throwable e) {
                FatalErrors.throwIfFatal(e);
                ErrorHooks.onError(e);
            }
        }
    }
}
