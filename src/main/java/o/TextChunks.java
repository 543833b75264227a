package o;

import java.util.LinkedList;
import java.util.List;

public final class TextChunks {
    List<String> lines;
    private int otherLineLength = 20000;
    int[] offsets;
    private int firstLineLength = 50000;

    public TextChunks(String text) {
        if (text != null) {
            this.lines = new LinkedList();
            splitLines(this.lines, text);
            this.offsets = new int[this.lines.size()];
            computeOffsets();
            return;
        }
        throw new RuntimeException("text is Null");
    }

    // Cuts the text into chunks of at least the chunk length, each ending at the next line break.
    private void splitLines(List<String> list, String str) {
        int length = str.length();
        int i;
        int end;
        for (i = 0; i < length; i = end + 1) {
            // The first chunk takes at least 50000 characters, later ones at least 20000.
            end = i + (i == 0 ? this.firstLineLength : this.otherLineLength);
            int indexOf = str.indexOf("\n", end);
            // indexOf gives -1 when no break follows, so the chunk runs to the end of the text.
            if (indexOf < 0) {
                end = str.length();
            } else if (indexOf > end) {
                end = indexOf;
            }
            if (end > str.length()) {
                end = str.length();
            }
            list.add(str.substring(i, end));
        }
        // Empty text still yields one empty chunk, so offsets[0] always exists.
        if (i == 0) {
            list.add("");
        }
    }

    // Line number at which each chunk starts.
    private void computeOffsets() {
        this.offsets[0] = 0;
        for (int i = 1; i < this.lines.size(); i++) {
            // Adds the breaks inside the previous chunk plus the one break dropped between chunks;
            // two inner breaks put the next start three lines on.
            this.offsets[i] = this.offsets[i - 1] + ((this.lines.get(i - 1).length() - this.lines.get(i - 1).replace("\n", "").length()) + 1);
        }
    }
}
