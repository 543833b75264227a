package o;

/**
 * Consumes T values and publishes R values, acting as both ends.
 */
public interface Processor<T, R> extends FlowSubscriber<T>, FlowPublisher<R> {
}
