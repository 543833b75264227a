package o;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Base of the Flowable operators that read one upstream Flowable of T and emit R.
 */
public abstract class UpstreamFlowable<T, R> extends Flowable<R> {
    public final Flowable<T> source;

    public UpstreamFlowable(Flowable<T> source) {
        this.source = ObjectHelper.requireNonNull(source, "source is null");
    }
}
