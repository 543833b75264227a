/*
 * Gives an abstract view group a ready answer for every document callback except page updates and
 * page changes, which subclasses must still supply. Load, save-outcome and zoom callbacks do
 * nothing, onDocumentSave returns true, and both click callbacks return false. ViewGroup itself
 * leaves onLayout abstract, so a concrete subclass must also lay out its children.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import o.DataSource;
import common.Document;
import common.DocumentSaveCallback;
import common.PageCoordinates;

/**
 * This class extends {@link ViewGroup} and implements {@link DataSource} methods with no-op
 * implementations, so subclasses only need to implement the page callbacks and override the
 * methods they use.
 */
public abstract class AbstractDataSourceViewGroup extends ViewGroup implements DataSource {

    /**
     * Each constructor only forwards its arguments to the ViewGroup constructor of the same shape,
     * so the view can be built from code or inflated from XML.
     */
    public AbstractDataSourceViewGroup( Context context) {
        super(context);
    }

    public AbstractDataSourceViewGroup( Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractDataSourceViewGroup( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractDataSourceViewGroup( Context context,
                                        AttributeSet attrs,
                                        int defStyleAttr,
                                        int defStyleRes) {
        // The four-argument ViewGroup constructor exists only from API level 21, so this form
        // can't be used on older platforms.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDocumentLoaded( Document documentView) {

    }

    @Override
    public void onDocumentLoadFailed(Throwable exception) {

    }

    @Override
    public void onDocumentSaved( Document documentView) {

    }

    @Override
    public void onDocumentSaveFailed( Document documentView, Throwable exception) {

    }

    @Override
    public void onDocumentSaveCancelled( Document documentView) {

    }

    /**
     * Answers true and never touches the callback, so nothing is ever reported through it from
     * this default.
     */
    @Override
    public boolean onDocumentSave( Document documentView, DocumentSaveCallback onDocumentSavedCallback) {
        return true;
    }

    @Override
    public boolean onDocumentClick() {
        // Both click callbacks report false unless a subclass overrides them.
        return false;
    }

    @Override
    public boolean onPageClick( Document documentView,
                                int pageIndex,
                                MotionEvent event,
                                PointF viewCoordinates,
                                PageCoordinates pageCoordinates) {
        return false;
    }

    /**
     * Redeclared abstract so that each concrete subclass must react to page updates and page
     * changes itself.
     */
    @Override
    public abstract void onPageUpdated( Document documentView, int pageIndex);

    @Override
    public abstract void onPageChanged( Document documentView, int pageIndex);

    @Override
    public void onDocumentZoomed( Document documentView, int pageIndex, float zoom) {

    }
}
