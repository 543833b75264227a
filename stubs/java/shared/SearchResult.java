// Stand-in for the unserved PDF SDK: one text search match, from the project's calls only.
package shared;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {
    public int pageIndex;
    public TextBlock textBlock = new TextBlock();

    /** The matched text's rectangles on its page. */
    public static class TextBlock {
        public List<RectF> pageRects = new ArrayList<>();
    }
}
