package com.prirero.android.modules.feed.toolbar;

import android.content.Context;
import android.util.TypedValue;

/**
 * How a feed block's footer buttons are laid out: their label's style, size and colour, their side
 * margins, and whether the first button drops its parent's left or right padding.
 */
public class FooterToolbarText {

    private boolean removeLeftParentPadding;
    private boolean removeRightParentPadding;
    /** A text appearance style for the label; 0 keeps the layout's own. */
    private int labelStyle;
    private final float textSize;
    private final int textColor = 0xFF969696;
    private final int marginLeft;
    private final int marginRight;

    public FooterToolbarText(Context context) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.getResources().getDisplayMetrics());
        marginLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics());
        marginRight = marginLeft;
    }

    public boolean getRemoveLeftParentPadding() {
        return removeLeftParentPadding;
    }

    public void setRemoveLeftParentPadding(boolean removeLeftParentPadding) {
        this.removeLeftParentPadding = removeLeftParentPadding;
    }

    public boolean getRemoveRightParentPadding() {
        return removeRightParentPadding;
    }

    public void setRemoveRightParentPadding(boolean removeRightParentPadding) {
        this.removeRightParentPadding = removeRightParentPadding;
    }

    public int getLabelStyle() {
        return labelStyle;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }
}
