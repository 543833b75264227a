package com.prirero.android.models;

import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The filters of one list screen and what the user picked: for each filter (by position) the
 * positions of its selected choices.
 */
public class FiltersDocument implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private ArrayList<Filter> availableFilters = new ArrayList<>();
    private HashMap<Integer, HashSet<Integer>> selectedFilterChoices = new HashMap<>();

    /** The id of the filters of a screen, made from the screen's document id. */
    public static String generateFilterId(NavDoc navDoc) {
        return "filters_" + navDoc.getId();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<Filter> getAvailableFilters() {
        return availableFilters;
    }

    public void setAvailableFilters(ArrayList<Filter> availableFilters) {
        this.availableFilters = availableFilters;
    }

    public HashMap<Integer, HashSet<Integer>> getSelectedFilterChoices() {
        return selectedFilterChoices;
    }

    public void setSelectedFilterChoices(HashMap<Integer, HashSet<Integer>> selectedFilterChoices) {
        this.selectedFilterChoices = selectedFilterChoices;
    }

    /** Whether any choice of any filter is selected. */
    public boolean hashSelectedFilters() {
        for (HashSet<Integer> choices : selectedFilterChoices.values()) {
            if (choices != null && !choices.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void clearSelectedFilters() {
        selectedFilterChoices.clear();
    }
}
