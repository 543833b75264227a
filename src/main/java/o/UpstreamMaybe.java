package o;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * Base of the Maybe operators that read one upstream MaybeSource of T and emit R.
 */
public abstract class UpstreamMaybe<T, R> extends Maybe<R> {
    public final MaybeSource<T> source;

    public UpstreamMaybe(MaybeSource<T> source) {
        this.source = source;
    }
}
