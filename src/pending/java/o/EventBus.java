/*
 * Subscription contract: register a subscriber for an event class, optionally with an Executor.
 */
package o;

import java.util.concurrent.Executor;

public interface EventBus {
    public <T> void subscribe(Class<T> eventType, Executor executor, Subscriber<? super T> subscriber);

    public <T> void subscribe(Class<T> eventType, Subscriber<? super T> subscriber);
}
