/*
 * Holds a card element's four margins as boxed Integers, so an unset side (null) stays distinct
 * from a zero margin. It only stores the values and applies no defaults of its own.
 */
package com.prirero.android.cardblock.elements;

/** The margin around a card element, in dp per side; a null side is unset. */
public class CardElementMargin {
    /**
     * Reading a null side into an int throws NullPointerException, so check each side before
     * unboxing it.
     */
    private Integer leftMargin;
    private Integer topMargin;
    private Integer rightMargin;
    private Integer bottomMargin;

    public Integer getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(Integer leftMargin) {
        this.leftMargin = leftMargin;
    }

    public Integer getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(Integer topMargin) {
        this.topMargin = topMargin;
    }

    public Integer getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(Integer rightMargin) {
        this.rightMargin = rightMargin;
    }

    public Integer getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(Integer bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
}
