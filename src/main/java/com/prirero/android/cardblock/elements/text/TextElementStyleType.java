package com.prirero.android.cardblock.elements.text;

/** The font style of a card element's text. */
public enum TextElementStyleType {
    BOLD;

    /** The style named by {@code value} (any case); null for a name that is no style. */
    public static TextElementStyleType fromString(String value) {
        for (TextElementStyleType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
