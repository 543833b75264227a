// Stand-in for the unserved PDF SDK: a run of characters or items by start and length.
package com.pspdfkit.datastructures;

public final class Range {
    private final int startPosition;
    private final int length;

    public Range(int startPosition, int length) {
        this.startPosition = startPosition;
        this.length = length;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /** The position just past the range. */
    public int getEndPosition() {
        return startPosition + length;
    }
}
