/*
 * A minimal source that pushes values of T to an RxJava observer.
 */
package app;

import io.reactivex.Observer;


public interface Observable<T> {
    void subscribe(Observer<? super T> observerInstance);
}
