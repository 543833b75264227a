package com.pspdfkit.framework.views.document.editor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a page thumbnail is picked up, moved over another one, and dropped.
 */
public interface DragListener {
    void onDragStarted(RecyclerView.ViewHolder viewHolder);

    void onItemMoved(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

    void onDragFinished(RecyclerView.ViewHolder viewHolder);
}
