package app;

import org.reactivestreams.Subscriber;

/** The state a drain loop reads from a queue-draining subscriber, and how it hands values on. */
public interface Drainable<T, U> {
    boolean isCancelled();

    boolean isDone();

    Throwable getError();

    /** Adds delta to the work-in-progress count and returns the new count. */
    int leave(int delta);

    long requested();

    /** Takes one from the outstanding request count and returns what is left. */
    long produced();

    /** Hands v to s; true when it counts as one emitted item. */
    boolean accept(Subscriber<? super U> s, T v);
}
