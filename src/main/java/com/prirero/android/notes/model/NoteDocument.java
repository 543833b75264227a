package com.prirero.android.notes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A note: the document it belongs to, and its content, either as plain text or (with rich media)
 * as a list of text and image elements in reading order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteDocument implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("parent_doc_id")
    public String parentDocId;
    @JsonProperty("content")
    public String content;
    @JsonProperty("elements")
    public List<NoteElement> noteElements = new ArrayList<>();

    public String getParentDocId() {
        return parentDocId;
    }

    public void setParentDocId(String parentDocId) {
        this.parentDocId = parentDocId;
    }

    public String getContent() {
        return content;
    }

    public List<NoteElement> getNoteElements() {
        return noteElements;
    }

    /** One element of a rich note; its type names its kind ("text" or "image"). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
            visible = true, defaultImpl = TextNoteElement.class)
    @JsonSubTypes({
            @JsonSubTypes.Type(value = TextNoteElement.class, name = "text"),
            @JsonSubTypes.Type(value = ImageNoteElement.class, name = "image")
    })
    public static class NoteElement implements Serializable {
        private static final long serialVersionUID = 1L;

        public enum Type {
            @JsonProperty("text") TEXT,
            @JsonProperty("image") IMAGE
        }

        @JsonProperty("type")
        public Type type;

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }

    public static class TextNoteElement extends NoteElement {
        private static final long serialVersionUID = 1L;

        @JsonProperty("text")
        public String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class ImageNoteElement extends NoteElement {
        private static final long serialVersionUID = 1L;

        @JsonProperty("url")
        public String url;
        /** Seconds since the epoch when the image was added; also the tag of its view. */
        @JsonProperty("timestamp")
        public long timestamp;
        /** The image's upload data: its content type and its data (the image's uri). */
        @JsonProperty("image_data")
        public Map<String, Object> imageData;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public Map<String, Object> getImageData() {
            return imageData;
        }

        public void setImageData(Map<String, Object> imageData) {
            this.imageData = imageData;
        }
    }
}
