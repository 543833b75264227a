package app;

/**
 * Holds the document id, which stays null when no id was available.
 */
public final class DocumentParams extends EventParams {
    public String documentId;
}
