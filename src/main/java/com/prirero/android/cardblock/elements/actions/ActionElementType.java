package com.prirero.android.cardblock.elements.actions;

/** What a card action shows: an icon, a label, both, or neither (unknown). */
public enum ActionElementType {
    ICON,
    LABEL,
    ICON_WITH_LABEL,
    UNKNOWN
}
