package o;

/**
 * Listener for saved document info changes.
 */
public interface DocumentInfoChangeListener {

    /**
     * Called when document info changes have been saved.
     *
     * @param document document whose information was modified and saved
     */
    void onDocumentInfoChangesSaved(Document document);
}
