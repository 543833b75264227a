/*
 * Observer callbacks for next, error and completion, plus a subscribe callback that receives an
 * RxJava Disposable.
 */
package common;

import io.reactivex.disposables.Disposable;


public interface Observer<T> {
    void onComplete();

    void onError(Throwable th);

    void onNext(T t);

    void onSubscribe(Disposable disposable);
}
