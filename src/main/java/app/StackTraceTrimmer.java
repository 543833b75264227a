/*
 * Caps stack traces at a fixed frame count by keeping both ends.
 */
package app;

public final class StackTraceTrimmer implements StackTraceTrimStrategy {
    private final int maxElements;

    public StackTraceTrimmer(int maxStackSize) {
        maxElements = maxStackSize;
    }

    // Keeps the first and last frames and drops the middle ones.
    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        // Traces at or under the limit come back as the same array, not a copy.
        if (stackTrace.length <= maxElements) {
            return stackTrace;
        }
        int limit = maxElements;
        // Odd limits favour the head: with a limit of 5, three leading frames and two trailing
        // frames are kept.
        int tailCount = limit / 2;
        int headCount = limit - tailCount;
        StackTraceElement[] trimmed = new StackTraceElement[limit];
        System.arraycopy(stackTrace, 0, trimmed, 0, headCount);
        System.arraycopy(stackTrace, stackTrace.length - tailCount, trimmed, headCount, tailCount);
        return trimmed;
    }
}
