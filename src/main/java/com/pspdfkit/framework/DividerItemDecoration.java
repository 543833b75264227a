/*
 * Draws dividers between the items of a RecyclerView, using the theme's list divider drawable.
 * getItemOffsets reserves the divider's intrinsic height (vertical lists) or width (horizontal
 * lists) before every item except adapter position 0. onDrawOver then paints the divider over the
 * laid-out children in that space. Both methods get the orientation from getListOrientation, so
 * the RecyclerView must use a LinearLayoutManager. Without a divider drawable, the decoration adds
 * no space and draws nothing.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Resolves android.R.attr.listDivider against the context's theme. Index 0 of the
        // TypedArray is the one requested attribute, and getDrawable yields null when the theme
        // leaves it undefined.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.listDivider
        });
        divider = ta.getDrawable(0);
        ta.recycle();
    }

    private int getListOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // This runs on every offset and draw pass, so attaching the decoration to a RecyclerView
        // with any other layout manager throws on the first layout or draw.
        if (!(manager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }

        return ((LinearLayoutManager)manager).getOrientation();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null) {
            return;
        }

        int childIndex = parent.getChildAdapterPosition(view);
        // Position 0 gets no leading space, and NO_POSITION (-1), returned for views not bound to
        // the adapter, also ends here.
        if (childIndex <= 0) {
            return;
        }

        int orientation = getListOrientation(parent);

        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(canvas, parent, state);
            return;
        }

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int size;

        int orientation = getListOrientation(parent);
        int childCount = parent.getChildCount();

        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();

            // A single visible child has no gap above it, so only a closing divider is drawn,
            // overlapping that child's bottom edge: with a bottom of 300 and a size of 2, the band
            // runs from 298 to 300.
            if (childCount == 1) {
                View child = parent.getChildAt(0);
                top = child.getBottom();
                bottom = top;

                top = top - size;

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
                return;
            }

            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

                // The band ends where the child's top margin starts, inside the space reserved by
                // getItemOffsets: a child top of 100, a topMargin of 4 and a size of 2 give bottom
                // 96 and top 94.
                bottom = child.getTop() - params.topMargin;
                top = bottom - size;

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);

                if (i == childCount - 1) {
                    // Close the list with a divider at the bottom of the last child.
                    top = child.getBottom();
                    bottom = top;

                    top = top - size;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        } else {
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();

            // Horizontal lists draw only a leading band for each child after the first, running
            // rightwards from the child's left minus its margin by the divider width, with no
            // closing divider.
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

                left = child.getLeft() - params.leftMargin;
                right = left + size;

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }
}
