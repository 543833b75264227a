/*
 * Adapts ItemTouchHelper for reordering pages. A long press starts a drag, and any nonzero
 * selection state reports onDragStarted. Each accepted move goes to onItemMoved, and clearView
 * reports onDragFinished. Swiping is turned off.
 */
package com.pspdfkit.framework.views.document.editor;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

public class PageDragCallback extends ItemTouchHelper.Callback {

    private final DragListener dragListener;

    public PageDragCallback(final DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        dragListener.onDragFinished(viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag in all four directions, no swipe.
        return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Holders of different view types never swap places; returning false tells ItemTouchHelper
        // the move did not happen, so the listener is not told about it.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        dragListener.onItemMoved(viewHolder, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a nonzero action state reports a start; the end of a drag is reported from
        // clearView instead.
        if (actionState != 0) {
            dragListener.onDragStarted(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
