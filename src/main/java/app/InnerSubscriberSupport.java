/*
 * Parent callbacks receiving an inner queued subscriber's items, errors and completion, plus a
 * drain trigger.
 */
package app;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

public interface InnerSubscriberSupport<T> {
    void innerError(InnerQueuedSubscriber<T> subscriber, Throwable t);

    void innerNext(InnerQueuedSubscriber<T> subscriber, T t);

    void innerComplete(InnerQueuedSubscriber<T> subscriber);

    void drain();
}
