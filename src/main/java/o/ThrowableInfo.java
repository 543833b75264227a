/*
 * Captures a Throwable's localized message, class name and filtered stack trace, building the same
 * record for each cause down the chain.
 */
package o;

public final class ThrowableInfo {
    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    public ThrowableInfo(Throwable th, StackTraceFilter stackTraceFilter) {
        this.message = th.getLocalizedMessage();
        this.className = th.getClass().getName();
        this.stackTrace = stackTraceFilter.filter(th.getStackTrace());
        Throwable nextCause = th.getCause();
        // Recursion stops at the first throwable with no cause.
        this.cause = nextCause != null ? new ThrowableInfo(nextCause, stackTraceFilter) : null;
    }
}
