/*
 * Consumes T items as a Subscriber and publishes R items.
 */
package o;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {
}
