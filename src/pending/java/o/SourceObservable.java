package o;

import io.reactivex.Observable;

/**
 * Base for observables that read from a ValueSource. The source is stored as given.
 */
public abstract class SourceObservable<T, U>
extends Observable<U> {
    public final ValueSource<T> source;

    public SourceObservable(ValueSource<T> valueSource) {
        this.source = valueSource;
    }
}
