/*
 * Pins the nearest preceding list header over the rows. On each draw pass, onDrawOver saves every
 * visible header as a bitmap keyed by adapter position. It then finds the topmost row crossing the
 * list's top edge, walks back to the header at or before it, and draws that header's saved bitmap.
 * Bitmaps stay after their header scrolls away, which is how a header far above can still be
 * drawn.
 */
package com.prirero.android.adapters.decoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.BlockType;

/**
 * Keeps the list header block of the section being scrolled pinned at the top of the list. Each
 * header is drawn from a picture taken while it was on screen; the next header pushes it up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final BlocksListRecyclerAdapter adapter;
    private final SparseArray<Bitmap> headers = new SparseArray<>();

    public StickyHeaderDecoration(BlocksListRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean isHeader(int position) {
        BlockInfo info = adapter.getBlock(position);
        return info != null && info.getBlockType() == BlockType.LIST_HEADER;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int firstPosition = RecyclerView.NO_POSITION;
        // Top of the nearest header still below the top edge; it stays MAX_VALUE when there is
        // none, which leaves the pinned header at 0.
        int nextHeaderTop = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (isHeader(position) && child.getWidth() > 0 && child.getHeight() > 0) {
                Bitmap picture = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
                child.draw(new Canvas(picture));
                headers.put(position, picture);
                if (child.getTop() > 0) {
                    nextHeaderTop = Math.min(nextHeaderTop, child.getTop());
                }
            }
            // The row spanning the top edge has its top at or above 0 and its bottom below 0; the
            // lowest such position wins.
            if (child.getTop() <= 0 && child.getBottom() > 0
                    && (firstPosition == RecyclerView.NO_POSITION || position < firstPosition)) {
                firstPosition = position;
            }
        }
        int headerPosition = firstPosition;
        // When no row spans the top (-1), or no header precedes it, the walk ends below 0 and
        // nothing is drawn.
        while (headerPosition >= 0 && !isHeader(headerPosition)) {
            headerPosition--;
        }
        Bitmap header = headerPosition >= 0 ? headers.get(headerPosition) : null;
        if (header == null) {
            return;
        }
        // The next header pushes the pinned one up once they meet.
        int top = Math.min(0, nextHeaderTop - header.getHeight());
        // A 60 px header with the next header's top at 40 gives top -20, so the pinned one slides
        // up by 20 px.
        canvas.drawBitmap(header, parent.getPaddingLeft(), top, null);
    }
}
