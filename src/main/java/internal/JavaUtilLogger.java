/*
 * Sends messages to a java.util.logging Logger named by the given tag, always at FINE level, so
 * they appear only where that level is enabled.
 */
package internal;

/**
 * A logger implementation using java's {@link java.util.logging.Logger}
 */
public final class JavaUtilLogger extends AbstractLogger {
    private java.util.logging.Logger logger;

    public JavaUtilLogger(String tag) {
        logger = java.util.logging.Logger.getLogger(tag);
    }

    @Override
    public final void log(String message) {
        logger.log(java.util.logging.Level.FINE, message);
    }
}
