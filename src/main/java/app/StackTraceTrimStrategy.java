package app;

/** Shortens a stack trace that is too long to keep whole. */
public interface StackTraceTrimStrategy {
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
