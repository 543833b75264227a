/*
 * Provides a frame layout that accepts every document callback and ignores it, so it can be
 * created as it is or subclassed to override only the callbacks of interest. Unlike the abstract
 * view-group variant, page updates and page changes are no-ops here too. The only non-void answers
 * are true from onDocumentSave and false from the two click callbacks.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import o.DataSource;
import common.Document;
import common.DocumentSaveCallback;
import common.PageCoordinates;

/**
 * This class extends {@link FrameLayout} and implements all {@link DataSource} methods with
 * no-op implementations, so subclasses only need to override the methods they use.
 */
public class EmptyDataSourceFrameLayout extends FrameLayout implements DataSource {

    /**
     * The constructors only pass their arguments to the matching FrameLayout constructor.
     * FrameLayout already lays out its children, so this class needs no layout code.
     */
    public EmptyDataSourceFrameLayout( Context context) {
        super(context);
    }

    public EmptyDataSourceFrameLayout( Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyDataSourceFrameLayout( Context context,
                                       AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmptyDataSourceFrameLayout( Context context,
                                       AttributeSet attrs,
                                       int defStyleAttr,
                                       int defStyleRes) {
        // This form relies on the four-argument FrameLayout constructor, which exists only from
        // API level 21.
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

    @Override
    public boolean onDocumentSave( Document documentView, DocumentSaveCallback onDocumentSavedCallback) {
        // Returns true and leaves the callback unused, so it is never invoked from here.
        return true;
    }

    @Override
    public boolean onDocumentClick() {
        return false;
    }

    /**
     * Empty here, unlike the abstract view-group variant, so this class needs no subclass to be
     * usable.
     */
    @Override
    public void onPageUpdated( Document documentView, int pageIndex) {

    }

    @Override
    public void onPageChanged( Document documentView, int pageIndex) {

    }

    @Override
    public void onDocumentZoomed( Document documentView, int pageIndex, float zoom) {

    }

    @Override
    public boolean onPageClick( Document documentView,
                                int pageIndex,
                                MotionEvent event,
                                PointF viewCoordinates,
                                PageCoordinates pageCoordinates) {
        // False for every page click, whatever the event or coordinates.
        return false;
    }
}
