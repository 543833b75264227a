/*
 * View holder for a page thumbnail that turns clicks, long clicks and drag start or stop into
 * calls on a shared PageSelector and an optional listener. The selected flag decides click
 * handling: a selected holder toggles its selection, while an unselected one forwards its adapter
 * position. Drag start and stop raise then lower the elevation and flip the selector's dragging
 * state.
 */
package com.pspdfkit.framework.views.document.editor;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import lib.PageDragListener;
import lib.ViewHolderBase;

public class PageThumbnailHolder extends ViewHolderBase implements View.OnClickListener, View.OnLongClickListener {

    public Bitmap thumbnail;
    public PageDragListener pageDragListener;

    private boolean selected = false;
    private final PageSelector pageSelector;
    private final ThumbnailGridRecyclerView.Listener listener;

    public PageThumbnailHolder(final View itemView, final ThumbnailGridRecyclerView.Listener listener, final PageSelector pageSelector) {
        super(itemView);
        this.listener = listener;
        this.pageSelector = pageSelector;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setSelected(boolean selected) {
        // Only a real change updates the thumbnail view, so calling again with the same value
        // redraws nothing.
        boolean notify = this.selected != selected;
        this.selected = selected;
        if (notify) {
            getThumbnailView().setThumbnailSelected(this.selected);
        }
    }

    public void startDragging() {
        // Elevation exists only from API 21. Adding 6 here and subtracting 6 in stopDragging keeps
        // the elevation balanced only if each start is paired with exactly one stop.
        if (Build.VERSION.SDK_INT >= 21) {
            itemView.setElevation(itemView.getElevation() + 6.0f);
        }
        getThumbnailView().startDragging();
        if (listener != null) {
            listener.onStartDraggingPages();
        }
        pageSelector.setDragging(true);
    }

    public void stopDragging() {
        if (Build.VERSION.SDK_INT >= 21) {
            itemView.setElevation(itemView.getElevation() - 6.0f);
        }
        getThumbnailView().stopDragging();
        if (listener != null) {
            listener.onStopDraggingPages();
        }
        pageSelector.setDragging(false);
    }

    @Override
    public void onClick(View v) {
        if (selected) {
            pageSelector.toggleSelection(this);
            if (listener != null) {
                listener.onPageSelectionStateChanged();
            }
        } else {
            if (listener != null) {
                listener.onPageClick(getAdapterPosition());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long click on a selected page does nothing, but it is still consumed by returning
        // true.
        if (!selected) {
            if (listener != null) {
                listener.onPageLongClick(getAdapterPosition());
            }
        }
        return true;
    }

    @Override
    public void onViewHolderBindDirty() {
        pageSelector.refreshHolder(this);
    }

    public ThumbnailItemView getThumbnailView() {
        // Assumes the item view is a ThumbnailItemView; any other view type throws
        // ClassCastException.
        return (ThumbnailItemView) itemView;
    }
}
