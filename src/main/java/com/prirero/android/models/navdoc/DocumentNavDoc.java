/*
 * Jackson fills each field from the JSON key named in its annotation, and the getters return the
 * values unchanged; only docId has a setter, and only isLiveSlidesEnabled combines more than one
 * check.
 */
package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.navdocsections.LiveSlidesSettings;

/**
 * A PDF document ("document_nav"): where the file is, its id on the server (set once saved
 * annotations create it) and its parent's, and which viewer features the document allows.
 */
public class DocumentNavDoc extends NavDoc {
    /**
     * Java serialization rejects stored copies whose version id differs, so changing this breaks
     * reading them back.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("doc_location")
    String docLocation;
    @JsonProperty("doc_id")
    String docId;
    @JsonProperty("parent_doc_id")
    String parentDocId;
    /**
     * Absent flags stay false, so each viewer feature is off unless the document switches it on.
     */
    @JsonProperty("any_annotations_allowed")
    boolean anyAnnotationsAllowed;
    @JsonProperty("highlight_annotations_allowed")
    boolean highlightAnnotationsAllowed;
    @JsonProperty("page_bar_enabled")
    boolean pageBarEnabled;
    @JsonProperty("text_search_enabled")
    boolean textSearchEnabled;
    @JsonProperty("file_sharing_enabled")
    boolean fileSharingEnabled;
    @JsonProperty("portrait_only")
    boolean portraitOnly;
    @JsonProperty("live_voting_enabled")
    boolean liveVotingEnabled;
    /**
     * Null when the document has no live_slides entry.
     */
    @JsonProperty("live_slides")
    LiveSlidesSettings liveSlidesSettings;

    public String getDocLocation() {
        return docLocation;
    }

    public String getDocId() {
        return docId;
    }

    /**
     * After reading, this is the only field that changes, so a document serialized later carries
     * the new id.
     */
    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getParentDocId() {
        return parentDocId;
    }

    public boolean isAnyAnnotationsAllowed() {
        return anyAnnotationsAllowed;
    }

    public boolean isHighlightAnnotationsAllowed() {
        return highlightAnnotationsAllowed;
    }

    public boolean isPageBarEnabled() {
        return pageBarEnabled;
    }

    public boolean isTextSearchEnabled() {
        return textSearchEnabled;
    }

    public boolean isFileSharingEnabled() {
        return fileSharingEnabled;
    }

    public boolean isPortraitOnly() {
        return portraitOnly;
    }

    public boolean isLiveVotingEnabled() {
        return liveVotingEnabled;
    }

    /** Live slides are on when the document carries valid live-slides settings. */
    public boolean isLiveSlidesEnabled() {
        // The null check runs first, so a missing entry gives false instead of throwing.
        return liveSlidesSettings != null && liveSlidesSettings.isValid();
    }

    public LiveSlidesSettings getLiveSlidesSettings() {
        return liveSlidesSettings;
    }
}
