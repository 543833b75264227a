/*
 * Observable base that requires subclasses to supply subscribeListener, which takes a Disposable
 * consumer.
 */
package o;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public abstract class ConnectableObservable<T> extends Observable<T> {

    public abstract void subscribeListener(Consumer<? super Disposable> consumer);
}
