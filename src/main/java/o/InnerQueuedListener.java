/*
 * Callback contract for inner queued observers: each value, completion or error comes with the
 * reporting observer, while onDone takes no observer.
 */
package o;

import io.reactivex.internal.observers.InnerQueuedObserver;

public interface InnerQueuedListener<T> {
    void onInnerNext(InnerQueuedObserver<T> innerQueuedListener, T value);

    void onDone();

    void onInnerComplete(InnerQueuedObserver<T> innerQueuedListener);

    void onInnerError(InnerQueuedObserver<T> innerQueuedListener, Throwable e);
}
