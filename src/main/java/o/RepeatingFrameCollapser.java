/*
 * Walks the frames once, mapping each frame to its latest index; when a frame recurs and the span
 * since that index repeats right away, the span is copied only while the run is under the limit,
 * otherwise skipped whole.
 */
package o;

import java.util.HashMap;

/**
 * Collapses consecutive repetitions of the same block of frames, keeping at most
 * {@code maxRepeat} copies of each repeated block.
 */
public final class RepeatingFrameCollapser implements StackTraceFilter {
    private final int maxRepeat;

    public RepeatingFrameCollapser() {
        this(1);
    }

    public RepeatingFrameCollapser(int maxRepeat) {
        this.maxRepeat = maxRepeat;
    }

    @Override
    public final StackTraceElement[] filter(StackTraceElement[] stackTraceElementArr) {
        int limit = this.maxRepeat;
        HashMap hashMap = new HashMap();
        StackTraceElement[] collapsed = new StackTraceElement[stackTraceElementArr.length];
        int count = 0;
        // Counts kept copies of the current block; it resets to 1 on each frame that does not
        // start a repeat.
        int repeats = 1;
        int last;
        for (int index = 0; index < stackTraceElementArr.length; index = last + 1) {
            StackTraceElement stackTraceElement = stackTraceElementArr[index];
            Integer previous = (Integer) hashMap.get(stackTraceElement);
            if (previous != null && isRepeatingSequence(stackTraceElementArr, previous.intValue(), index)) {
                int period = index - previous.intValue();
                // Example with limit 1: for A B A B A B C, index 2 matches the block A B from
                // index 0 and is skipped through index 3, index 4 likewise through 5, giving A B
                // C; limit 2 keeps one more copy, giving A B A B C.
                if (repeats < limit) {
                    System.arraycopy(stackTraceElementArr, index, collapsed, count, period);
                    count += period;
                    repeats++;
                }
                // Skip over the rest of the repeated block.
                last = (period - 1) + index;
            } else {
                collapsed[count] = stackTraceElementArr[index];
                count++;
                last = index;
                repeats = 1;
            }
            hashMap.put(stackTraceElement, Integer.valueOf(index));
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(collapsed, 0, result, 0, count);
        // When nothing was dropped the input array itself is returned, not the copy.
        if (count < stackTraceElementArr.length) {
            return result;
        }
        return stackTraceElementArr;
    }

    private static boolean isRepeatingSequence(StackTraceElement[] stackTraceElementArr, int start, int current) {
        int length = current - start;
        // A block that would run past the end cannot repeat.
        if (current + length > stackTraceElementArr.length) {
            return false;
        }
        for (int offset = 0; offset < length; offset++) {
            if (!stackTraceElementArr[start + offset].equals(stackTraceElementArr[current + offset])) {
                return false;
            }
        }
        return true;
    }
}
