package o;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Base for observables that read from a ObservableSource. The source is stored as given.
 */
public abstract class SourceObservable<T, U>
extends Observable<U> {
    public final ObservableSource<T> source;

    public SourceObservable(ObservableSource<T> valueSource) {
        this.source = valueSource;
    }
}
