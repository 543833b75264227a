/*
 * Observable operator that passes each source item downstream and then hands the same item to a
 * Consumer. Each subscription wraps the downstream Observer in a DoOnNextObserver subscribed to
 * the source. When queue fusion is negotiated, items are pulled through poll and the action runs
 * there instead of in onNext.
 */
package common;

import io.reactivex.internal.observers.BasicFuseableObserver;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import app.AbstractObservableWithUpstream;


final public class DoOnNextObservable<T> extends AbstractObservableWithUpstream<T, T> {

    private Consumer<? super T> onNextAction;

    public DoOnNextObservable(ObservableSource<T> source, Consumer<? super T> onNextAction) {
        super(source);
        this.onNextAction = onNextAction;
    }

    @Override
    public final void subscribeActual(Observer<? super T> downstream) {
        source.subscribe(new DoOnNextObserver<T>(downstream, onNextAction));
    }

    final static class DoOnNextObserver<T> extends BasicFuseableObserver<T, T> {

        private Consumer<? super T> onNextAction;

        DoOnNextObserver(Observer<? super T> downstream, Consumer<? super T> onNextAction) {
            super(downstream);
            this.onNextAction = onNextAction;
        }

        @Override
        public final void onNext(T t) {
            // Downstream receives the item before the action runs, so the action only sees items
            // already delivered.
            downstream.onNext(t);
            // Not fused: the action runs here; in fused mode poll() runs it.
            if (sourceMode == 0) {
                try {
                    onNextAction.accept(t);
                } catch (Throwable throwable) {
                    // An exception from the action goes through fail rather than escaping from
                    // onNext.
                    fail(throwable);
                }
            }
        }

        @Override
        public final int requestFusion(int mode) {
            // Fusion is offered upstream only when the requested mode does not cross a thread
            // boundary, so the action stays on the thread that pulls the items.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public final T poll() throws Exception {
            T item = qd.poll();
            // A null from the queue means no item is ready right now, so the action is skipped and
            // null is returned.
            if (item != null) {
                onNextAction.accept(item);
            }
            return item;
        }

    }
}
