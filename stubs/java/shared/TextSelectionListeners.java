// Stand-in for the unserved PDF SDK: listeners of entering and leaving text selection, only the members the project implements.
package shared;

public final class TextSelectionListeners {
    private TextSelectionListeners() {
    }

    public interface ModeChangeListener {
        void onEnterTextSelectionMode(TextSelectionModeController controller);

        void onExitTextSelectionMode(TextSelectionModeController controller);
    }
}
