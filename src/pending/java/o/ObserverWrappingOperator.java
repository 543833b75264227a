/*
 * An operator with the same input and output type that subscribes each downstream observer to the
 * source through a new ObserverWrapper.
 */
package o;

public final class ObserverWrappingOperator<T> extends UpstreamOperator<T, T> {

    public ObserverWrappingOperator(ObservableSource<T> upstream) {
        super(upstream);
    }

    @Override
    public final void subscribeActual(Observer<? super T> downstream) {
        source.subscribe(new ObserverWrapper(downstream));
    }
}
