package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import com.prirero.android.utils.ReloadTriggers;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Where a nav document or a block gets its data, as the node server describes it: values given
 * inline ("enum"), an event path fetched with its method and headers ("event"), or a global app
 * script posted with its params ("global").
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DataSource implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        Enum("enum"), URL("event"), JavaScript("global"), UNDEFINED("undefined");

        private final String type;

        Type(String type) {
            this.type = type;
        }

        @JsonValue
        public String getType() {
            return type;
        }

        /** Case-insensitive; a missing or unknown type is UNDEFINED. */
        @JsonCreator
        public static Type fromString(String value) {
            for (Type t : values()) {
                if (t.type.equalsIgnoreCase(value)) {
                    return t;
                }
            }
            return UNDEFINED;
        }
    }

    @JsonProperty("type")
    Type sourceType = Type.UNDEFINED;
    @JsonProperty("method")
    String method;
    @JsonProperty("source_url")
    String sourceUrl;
    @JsonProperty("js_path")
    String jsPath;
    @JsonProperty("headers")
    Map<String, String> sourceHeaders;
    @JsonProperty("params")
    Map<String, Object> params;
    @JsonProperty("source")
    Object source;
    @JsonProperty("reload_triggers")
    ReloadTriggers reloadTriggers = new ReloadTriggers();
    @JsonProperty("render_response")
    boolean renderResponse = true;
    /** Set when the row's view is to be built anew on every pass (RowViewCache). */
    @JsonProperty("show")
    String show;

    public Type getSourceType() {
        return sourceType;
    }

    public String getMethod() {
        return method;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getShow() {
        return show;
    }

    public String getJsPath() {
        return jsPath;
    }

    public Map<String, String> getSourceHeaders() {
        return sourceHeaders;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** An "enum" source's values may be a list (filter categories, blocks, sessions): kept as {@link ListParams}. */
    @JsonSetter("params")
    @SuppressWarnings("unchecked")
    void setParams(Object value) {
        params = value instanceof List ? new ListParams((List<Object>) value) : (Map<String, Object>) value;
    }

    /**
     * Params given as a list: a map to the callers that add their keys (search, page), and the list
     * itself when converted to the values an "enum" source gives.
     */
    @JsonSerialize(using = ListParams.Writer.class)
    static class ListParams extends LinkedHashMap<String, Object> {
        private static final long serialVersionUID = 1L;
        final List<Object> values;

        ListParams(List<Object> values) {
            this.values = values;
        }

        static class Writer extends StdSerializer<ListParams> {
            Writer() {
                super(ListParams.class);
            }

            @Override
            public void serialize(ListParams value, JsonGenerator gen, SerializerProvider provider) throws IOException {
                provider.defaultSerializeValue(value.values, gen);
            }
        }
    }

    public Object getSource() {
        return source;
    }

    /** The ids of the documents whose change reloads this source. */
    public ReloadTriggers getReloadTriggers() {
        return reloadTriggers;
    }

    /** Whether texts of the block are rendered with the values this source returned. */
    public boolean shouldRenderResponse() {
        return renderResponse;
    }

    /** A source of an unknown or missing type can't be loaded, so it counts as off. */
    public boolean isEnabled() {
        return sourceType != null && sourceType != Type.UNDEFINED;
    }
}
