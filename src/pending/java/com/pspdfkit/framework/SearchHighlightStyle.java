/*
 * Resolves the look of search-result highlights from the current theme once, at construction, into
 * public fields. Each value is read from styled attributes resolved through a default style
 * attribute and the PSPDFKit_SearchResultHighlighter style. When neither sets a value, the code
 * falls back to a color or dimension from the app resources, or to 0.1 for alpha.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.roche.mytrialconnect.R;

import o.SubcomposeLayoutKt$SubcomposeLayout$2;
import o.removeAllViews;

public final class SearchHighlightStyle {

    public int highlightColor;

    public int highlightBorderColor;

    public int borderWidth;

    public int paddingTop;

    public int lineSpacing;

    public int horizontalPadding;

    public float alpha;

    public int cornerRadius;

    public int verticalPadding;


    public SearchHighlightStyle( Context context) {

        final Resources resources = context.getResources();
        // With a null AttributeSet only the theme and the default style supply values; the indices
        // read below point into the attribute array passed here.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, removeAllViews.SearchResultReceiver.getSupportCompoundDrawablesTintMode, 2130969632, R.style.PSPDFKit_SearchResultHighlighter);
        int getTextMetricsParamsCompat = removeAllViews.SearchResultReceiver.getTextMetricsParamsCompat;
        highlightColor = typedArray.getColor(2, SubcomposeLayoutKt$SubcomposeLayout$2.IconCompatParcelizer(context, 2131099937));
        int onTextChanged = removeAllViews.SearchResultReceiver.onTextChanged;
        highlightBorderColor = typedArray.getColor(3, SubcomposeLayoutKt$SubcomposeLayout$2.IconCompatParcelizer(context, 2131099922));
        int setCompoundDrawables = removeAllViews.SearchResultReceiver.setCompoundDrawables;
        // getDimensionPixelSize rounds and keeps a nonzero width at least one pixel wide, while
        // the other dimensions use getDimensionPixelOffset, which truncates.
        borderWidth = typedArray.getDimensionPixelSize(4, resources.getDimensionPixelSize(2131165766));
        int setCompoundDrawablesRelativeWithIntrinsicBounds = removeAllViews.SearchResultReceiver.setCompoundDrawablesRelativeWithIntrinsicBounds;
        paddingTop = typedArray.getDimensionPixelOffset(8, resources.getDimensionPixelOffset(2131165770));
        int onLayout = removeAllViews.SearchResultReceiver.onLayout;
        lineSpacing = typedArray.getDimensionPixelOffset(1, resources.getDimensionPixelOffset(2131165765));
        int getSupportCompoundDrawablesTintList = removeAllViews.SearchResultReceiver.getSupportCompoundDrawablesTintList;
        horizontalPadding = typedArray.getDimensionPixelOffset(0, resources.getDimensionPixelOffset(2131165764));
        alpha = typedArray.getFloat(removeAllViews.SearchResultReceiver.setCompoundDrawablesRelative, 0.1F);
        int setLastBaselineToBottomHeight = removeAllViews.SearchResultReceiver.setLastBaselineToBottomHeight;
        cornerRadius = typedArray.getDimensionPixelOffset(6, resources.getDimensionPixelOffset(2131165769));
        int onMeasure = removeAllViews.SearchResultReceiver.onMeasure;
        verticalPadding = typedArray.getDimensionPixelOffset(5, resources.getDimensionPixelOffset(2131165768));
        // Recycling returns the array to the pool, so it must come after the last read.
        typedArray.recycle();

    }


}
