package o;

/** Module widths of the EAN/UPC guard patterns and of the left-hand (odd parity) digit encodings. */
final class EanPatterns {
    static final int[] startEndPattern = {1, 1, 1};
    static final int[] middlePattern = {1, 1, 1, 1, 1};
    static final int[][] digitPatterns = {
        {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
        {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}
    };

    private EanPatterns() {
    }
}
