/*
 * Connects drag gestures in a RecyclerView to te. Each move hands the source and target adapter
 * positions to te, and te's answer is returned to the drag helper. When a dragged item is
 * released, the holder's own a() is called before the base cleanup.
 */
package com.pspdfkit.framework;

import androidx.recyclerview.widget.RecyclerView;

import shared.ItemDragHelper;

/**
 * Drag callback that forwards item moves to {@link te}.
 */
class se extends ItemDragHelper.DragCallback {

    final te a;

    se(te owner, int dragFlags, int swipeFlags) {
        super(dragFlags, swipeFlags);
        this.a = owner;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Adapter positions are read at the moment of the move, and te's boolean result is
        // returned unchanged.
        return te.access$5500(a, from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ((te.c.a) viewHolder).a();
        // The cast means every holder this callback handles must be a te.c.a.
        super.clearView(recyclerView, viewHolder);
    }
}
