/*
 * Adds the same fixed offset around every item, whatever its position. Neighbours each add their
 * own, so adjacent items end up twice the value apart. For example, vertical 8 gives 16 px between
 * rows.
 */
package com.prirero.android.adapters.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the given horizontal and vertical space, in px, around every item. */
public class PaddingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;

    public PaddingDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}
