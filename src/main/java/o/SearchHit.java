package o;

import com.pspdfkit.datastructures.Range;

/**
 * One text search hit: the zero-based page it is on and, when one was extracted, a snippet of the
 * surrounding text with the matched range inside it.
 */
public final class SearchHit {
    /** Zero-based page index of the hit. */
    public final int pageIndex;
    /** The snippet, or null when none was extracted. */
    public final Preview snippet;

    public SearchHit(int pageIndex, Preview snippet) {
        this.pageIndex = pageIndex;
        this.snippet = snippet;
    }

    /** Text around a hit and the hit's range within that text. */
    public static final class Preview {
        public final String text;
        public final Range rangeInText;

        public Preview(String text, Range rangeInText) {
            this.text = text;
            this.rangeInText = rangeInText;
        }
    }
}
