/*
 * Abstract pairing of a name with a RecyclerView, supplied by subclasses.
 */
package app;

import androidx.recyclerview.widget.RecyclerView;


public abstract class RecyclerLayoutInfo {
    public abstract String getName();

    public abstract RecyclerView getRecyclerView();
}
