package app;

import io.reactivex.Flowable;

/** A Flowable operator that wraps one upstream Flowable. */
public abstract class UpstreamFlowSource<T, R> extends Flowable<R> {
    protected final Flowable<T> source;

    public UpstreamFlowSource(Flowable<T> source) {
        this.source = source;
    }
}
