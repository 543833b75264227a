package o;

import java.util.ArrayList;
import java.util.List;

/**
 * What a filterable list keeps of its items between a search or filter and the next: the items
 * saved from the list as it was; a new search or filter clears them.
 */
public final class ListState {
    public final List<Object> items = new ArrayList<>();
}
