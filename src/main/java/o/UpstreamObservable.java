/*
 * Base for an Observable built on one upstream Observable; a null source throws
 * NullPointerException with the message "source is null".
 */
package o;

import io.reactivex.Observable;
import io.reactivex.internal.functions.ObjectHelper;

public abstract class UpstreamObservable<T, R>
extends Observable<R> {
    public final Observable<T> source;

    public UpstreamObservable(Observable<T> baseObservable) {
        this.source = ObjectHelper.requireNonNull(baseObservable, "source is null");
    }
}
