package o;

import com.pspdfkit.datastructures.Range;

/**
 * One text search hit: the zero-based page it is on and, when one was extracted, a snippet of the
 * surrounding text with the matched range inside it.
 */
public final class dispatchOnPageSelected {
    /** Zero-based page index of the hit. */
    public final int pageIndex;
    /** The snippet, or null when none was extracted. */
    public final read snippet;

    public dispatchOnPageSelected(int pageIndex, read snippet) {
        this.pageIndex = pageIndex;
        this.snippet = snippet;
    }

    /** Text around a hit and the hit's range within that text. */
    public static final class read {
        public final String text;
        public final Range rangeInText;

        public read(String text, Range rangeInText) {
            this.text = text;
            this.rangeInText = rangeInText;
        }
    }
}
