package app;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/** An Observable operator that wraps one upstream source. */
public abstract class AbstractObservableWithUpstream<T, U> extends Observable<U> {
    protected final ObservableSource<T> source;

    public AbstractObservableWithUpstream(ObservableSource<T> source) {
        this.source = source;
    }
}
