package common;

/** Handles a failure handed to it. */
public final class ThrowingHandler {
    private ThrowingHandler() {
    }

    /** Turns its input, a failure, into a result or a thrown exception. */
    public interface Callback {
        Object apply(Object input);
    }
}
