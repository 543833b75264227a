/*
 * Drives swipe and drag gestures for a RecyclerView. A single flag turns on both swiping and
 * long-press dragging. Moves and swipes are forwarded to the listener as adapter positions. While
 * a row is swiped to the left, a colored background and a right-aligned icon are painted behind
 * it, and the last action state seen while drawing is kept for callers to read.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import o.onDetach;

public class AnnotationSwipeCallback extends onDetach.RemoteActionCompatParcelizer {
    private int actionState = 0;
    private final SwipeListener listener;
    private Paint swipeBackgroundPaint;
    private boolean swipeEnabled = false;
    private Drawable swipeIcon;

    public interface SwipeListener {
    }

    public AnnotationSwipeCallback(SwipeListener swipeListener) {
        this.listener = swipeListener;
    }

    /**
     * Must be called before swiping for the background and icon to appear; until then both are
     * null and onChildDraw skips them.
     */
    public void setSwipeStyle(int i, Drawable drawable) {
        this.swipeIcon = drawable;
        this.swipeBackgroundPaint = new Paint();
        this.swipeBackgroundPaint.setColor(i);
        this.swipeBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (this.swipeEnabled) {
            return onDetach.RemoteActionCompatParcelizer.makeMovementFlags(3, 4);
        }
        // When disabled, both flag arguments are 0.
        return onDetach.RemoteActionCompatParcelizer.makeMovementFlags(0, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float f, float f2, int i, boolean z) {
        // Recorded on every draw pass, before the direction check, so getActionState reflects the
        // latest pass even for rightward movement.
        this.actionState = i;
        // Draw the swipe background and icon only while swiping to the left.
        if (f < 0.0f && (viewHolder instanceof th.b)) {
            RecyclerView.ViewHolder viewHolder2 = (th.b) viewHolder;
            if (this.swipeBackgroundPaint != null) {
                canvas.drawRect((float) viewHolder2.itemView.getLeft(), (float) viewHolder2.itemView.getTop(), (float) viewHolder2.itemView.getRight(), (float) viewHolder2.itemView.getBottom(), this.swipeBackgroundPaint);
            }
            if (this.swipeIcon != null) {
                // The icon is centered vertically and inset from the row's right edge by the value
                // uf.a returns for 8. For a row with top 200, height 100 and right 1000 and a
                // 48x40 icon, the bounds run from 952 minus that inset to 1000 minus that inset
                // horizontally, and from 230 to 270 vertically.
                int centerY = viewHolder2.itemView.getTop() + (viewHolder2.itemView.getHeight() / 2);
                int dpToPx = uf.a(recyclerView.getContext(), 8);
                this.swipeIcon.setBounds((viewHolder2.itemView.getRight() - this.swipeIcon.getIntrinsicWidth()) - dpToPx, centerY - (this.swipeIcon.getIntrinsicHeight() / 2), viewHolder2.itemView.getRight() - dpToPx, (this.swipeIcon.getIntrinsicHeight() / 2) + centerY);
                this.swipeIcon.draw(canvas);
            }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, f, f2, i, z);
    }

    /**
     * Forwards both adapter positions to the listener, which must be a th instance or the cast
     * throws ClassCastException. Returning true accepts every move.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        ((th) this.listener).a(viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
        return true;
    }

    /**
     * The direction argument is ignored; only the position is forwarded, through the same th cast.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        ((th) this.listener).b(viewHolder.getAdapterPosition());
    }

    public void setSwipeEnabled(boolean z) {
        this.swipeEnabled = z;
    }

    public int getActionState() {
        return this.actionState;
    }
}
