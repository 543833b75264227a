/*
 * Event properties carrying a single public document identifier, filled in by ShareDocumentEvent.
 */
package app;

import o.EventProperties;

public final class DocumentParams extends EventProperties {
    public String documentId;
}
