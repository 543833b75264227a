/*
 * Abstract Observable that adds a connect method, which hands the connection's Disposable to the
 * given Consumer.
 */
package app;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;


public abstract class ConnectableSource<T> extends Observable<T> {
    public abstract void connect(Consumer<? super Disposable> connection);
}
