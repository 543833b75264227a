/*
 * Serializable holder of one filter's display state. FiltersDocument keeps a list of these and
 * records the selected choices separately, by filter and choice position.
 */
package com.prirero.android.models;

import java.io.Serializable;
import java.util.ArrayList;

/** One filter of a list screen: its title, whether it starts collapsed, and its choices. */
public class Filter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private boolean collapsed;
    /**
     * Starts empty rather than null. The order matters because selections refer to choices by
     * their position.
     */
    private ArrayList<String> choicesName = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public ArrayList<String> getChoicesName() {
        return choicesName;
    }

    public void setChoicesName(ArrayList<String> choicesName) {
        this.choicesName = choicesName;
    }
}
