package app;

public abstract class ConnectableSource<T> extends BaseObservable<T> {
    /**
     * Starts the source; the consumer receives this connection's handle so callers can dispose it.
     */
    public abstract void connect(ValueConsumer<? super DisposableHandle> connection);
}
