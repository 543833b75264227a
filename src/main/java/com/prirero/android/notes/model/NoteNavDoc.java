package com.prirero.android.notes.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A note screen's document: the note to open (its document id; none for a new note), the document
 * a new note belongs to, the scripts that save a note and read its parent, and the screen's
 * features (such as "allow_rich_media_text").
 */
public class NoteNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("doc_id")
    String docId;
    @JsonProperty("parent_doc_id")
    String parentDocId;
    @JsonProperty("actions")
    Actions actions = new Actions();
    @JsonProperty("features")
    Map<String, Object> features = new HashMap<>();

    /** The note's scripts; either may be missing. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Actions implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("save")
        AppScriptInfo save;
        @JsonProperty("parent")
        AppScriptInfo parent;

        public AppScriptInfo getSave() {
            return save;
        }

        public AppScriptInfo getParent() {
            return parent;
        }
    }

    public String getDocId() {
        return docId;
    }

    public String getParentDocId() {
        return parentDocId;
    }

    public Actions getActions() {
        return actions;
    }

    public Map<String, Object> getFeatures() {
        return features;
    }
}
