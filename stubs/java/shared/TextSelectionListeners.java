// Stand-in for the unserved PDF SDK: listeners of entering and leaving text selection (type only, as the project uses it).
package shared;

public final class TextSelectionListeners {
    private TextSelectionListeners() {
    }

    public interface ModeChangeListener {
    }
}
