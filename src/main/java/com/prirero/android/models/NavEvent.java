package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One entry of a nav document's "on" list: when an event of its type happens, its target (a URI
 * template or an action) is executed.
 */
public class NavEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum NavEventType {
        Tap, Success, Fail, LastPageTap;

        /** Matches the wire name ignoring case and underscores ("last_page_tap" is LastPageTap). */
        @JsonCreator
        public static NavEventType fromString(String value) {
            if (value == null) {
                return null;
            }
            String plain = value.replace("_", "");
            for (NavEventType type : values()) {
                if (type.name().equalsIgnoreCase(plain)) {
                    return type;
                }
            }
            return null;
        }
    }

    @JsonProperty("type")
    NavEventType type;

    @JsonProperty("target")
    String target;

    public NavEventType getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
