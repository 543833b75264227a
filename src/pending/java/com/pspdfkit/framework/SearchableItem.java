/*
 * Read-mostly view of an item's display text, state flags, identity, menu options and saved state;
 * setExpanded is its single mutator.
 */
package com.pspdfkit.framework;

import java.util.Set;

import o.SavedStateRegistry$1;

public interface SearchableItem {

    String getTitle();

    String getLabel();

    boolean isLocked();

    boolean isEnabled();

    boolean isVisible();

    int getId();

    String getTag();

    Set<NoteMenuOptions.MenuOption> getItems();

    SavedStateRegistry$1 getSavedState();

    void setExpanded(boolean expanded);
}
