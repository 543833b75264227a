package shared;

/** The actions of the PDF screen's toolbar buttons. */
public final class PdfToolbarActions {
    private PdfToolbarActions() {
    }

    /** Hears the toolbar's buttons. */
    public interface Listener {
        void onSearchClicked();

        void onGridClicked();

        void onEditClicked();

        void onShareClicked();

        void onQnAClicked();
    }
}
