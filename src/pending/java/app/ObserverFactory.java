package app;

public interface ObserverFactory<Downstream, Upstream> {
    /**
     * Builds the upstream observer and may throw checked exceptions to its caller.
     */
    StreamObserver<? super Upstream> apply() throws Exception;
}
