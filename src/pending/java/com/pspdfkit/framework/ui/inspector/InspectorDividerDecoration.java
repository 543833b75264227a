/*
 * Draws the theme's list divider below certain rows of a PropertyInspector list. The drawable is
 * read once from android.R.attr.listDivider, and when the theme has none, both spacing and drawing
 * are skipped. getItemOffsets reserves the divider's intrinsic height under each qualifying row,
 * and onDrawOver paints into that gap; both use shouldDrawDivider, so the space reserved matches
 * the dividers drawn.
 */
package com.pspdfkit.framework.ui.inspector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.pspdfkit.ui.inspector.PropertyInspector;

import o.ObjectIdGenerator;
import o.OptBoolean;
import o.fromBoolean;
import o.getterEnabled;

public class InspectorDividerDecoration extends PropertyInspector.read {

    private Drawable divider;

    public InspectorDividerDecoration(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        divider = styledAttributes.getDrawable(0);
        // The drawable has already been taken out, so the TypedArray can be recycled right away.
        styledAttributes.recycle();
    }

    /**
     * Only three holder types get a divider; every other row gets neither extra space nor a line.
     */
    private boolean shouldDrawDivider(ObjectIdGenerator viewHolder) {
        return viewHolder instanceof getterEnabled ||
               viewHolder instanceof fromBoolean ||
               viewHolder instanceof OptBoolean;
    }

    @Override public void getItemOffsets(Rect outRect, ObjectIdGenerator viewHolder, PropertyInspector parent) {
        super.getItemOffsets(outRect, viewHolder, parent);
        if (divider == null) {
            return;
        }

        if (!shouldDrawDivider(viewHolder)) {
            return;
        }

        outRect.bottom = divider.getIntrinsicHeight();
    }

    @Override public void onDrawOver(Canvas canvas, PropertyInspector parent) {
        if (divider == null) {
            super.onDrawOver(canvas, parent);
            return;
        }

        // The divider spans the parent's width minus its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.RemoteActionCompatParcelizer.size();
        // Lists with zero or one child draw no divider at all.
        if (childCount <= 1) {
            return;
        }

        // Every child is checked and drawn for.
        for (int i = 0; i < childCount; i++) {
            ObjectIdGenerator child = parent.RemoteActionCompatParcelizer.get(i);
            // Check to see if we need to draw a divider for this item.
            if (!shouldDrawDivider(child)) {
                continue;
            }

            // Drawn from the child's bottom edge down by the intrinsic height, into the gap
            // reserved by getItemOffsets.
            int top = child.getView().getBottom();
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
