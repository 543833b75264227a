package internal;

/**
 * A no-op implementation of {@link AbstractLogger}
 */
public final class NoOpLogger extends AbstractLogger {
    /**
     * The tag is ignored and nothing is stored.
     */
    public NoOpLogger(String tag) {
        // no-op
    }

    @Override
    public final void log(String message) {
        // no-op
    }
}
