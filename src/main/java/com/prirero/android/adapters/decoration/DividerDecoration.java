/*
 * Reserves and paints a strip under each block that has another block after it. getItemOffsets
 * adds the strip's height to the block's bottom offset, and onDraw fills that same strip just
 * below the child's bottom edge. Both use hasDivider, so the space made and the line drawn always
 * match.
 */
package com.prirero.android.adapters.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.navdoc.BlocksListNavDoc;

import o.SystemUtils;

/**
 * Draws the nav doc's list divider (its colour, its height in dp) below every block but the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final BlocksListRecyclerAdapter adapter;
    private final Paint paint = new Paint();
    private final int height;

    public DividerDecoration(BlocksListRecyclerAdapter adapter, BlocksListNavDoc.ListDivider divider) {
        this.adapter = adapter;
        // Rounded to whole pixels and kept at least 1, so a height that rounds to 0 px still gives
        // a one-pixel line.
        this.height = Math.max(1, Math.round(SystemUtils.dpToPx(divider.getHeight())));
        paint.setColor(ThemeHelper.getInstance().parseColorOr(divider.getColor(), Color.LTGRAY));
    }

    private boolean hasDivider(int position) {
        // The last block has no next block, so it gets no offset and no line.
        return adapter.getBlock(position) != null && adapter.getBlock(position + 1) != null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child))) {
                int top = child.getBottom();
                canvas.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
            }
        }
    }
}
