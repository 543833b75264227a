package o;

import com.pspdfkit.datastructures.Range;

/**
 * One text search hit: the zero-based page it is on and, when one was extracted, a snippet of the
 * surrounding text with the matched range inside it.
 */
public final class dispatchOnPageSelected {
    /** Zero-based page index of the hit. */
    public final int RemoteActionCompatParcelizer;
    /** The snippet, or null when none was extracted. */
    public final read IconCompatParcelizer;

    public dispatchOnPageSelected(int pageIndex, read snippet) {
        this.RemoteActionCompatParcelizer = pageIndex;
        this.IconCompatParcelizer = snippet;
    }

    /** Text around a hit and the hit's range within that text. */
    public static final class read {
        public final String RemoteActionCompatParcelizer;
        public final Range AudioAttributesCompatParcelizer;

        public read(String text, Range rangeInText) {
            this.RemoteActionCompatParcelizer = text;
            this.AudioAttributesCompatParcelizer = rangeInText;
        }
    }
}
