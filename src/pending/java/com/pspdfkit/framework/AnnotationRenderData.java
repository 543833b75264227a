/*
 * Carries the settings for one redraw of a page's annotations as public final fields, each filled
 * in once by the constructor. The nested generic Builder collects the same settings with defaults.
 * Its self-typed parameter B lets every setter return the concrete subclass builder, so chained
 * calls keep their type, and subclasses supply self(). Only classes in this package can extend the
 * data class, because its constructor is package-private.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import com.pspdfkit.annotations.AnnotationType;

import java.util.ArrayList;
import java.util.List;

import internal.RenderSettings;
import internal.RenderValue;

/**
 * Parameters for redrawing the specified page.
 */
public abstract class AnnotationRenderData {

    public final AnnotationHost page;
    public final int width;
    public final int height;
    public final Bitmap bitmap;
    public final int quality;
    public final int rotation;
    public final int borderWidth;
    /**
     * These are boxed so they can stay null; the builder leaves offsetX, offsetY and maxValue null
     * unless they are set.
     */
    public final Integer offsetX;
    public final Integer offsetY;
    public final Integer maxValue;
    /**
     * Both lists are stored as passed, not copied, so later changes by the holder of those lists
     * show through here.
     */
    public final ArrayList<AnnotationType> annotationTypes;
    public final List<RenderValue> values;
    public final boolean isHidden;
    public final boolean hasBorder;
    /**
     * May be null; the builder starts with null.
     */
    public final ArrayList<Integer> pointIndices;
    public final boolean isSelected;

    AnnotationRenderData(AnnotationHost page, int width, int height, Bitmap b, int quality, int rotation, int borderWidth, Integer offsetX, Integer offsetY, Integer maxValue, boolean hasBorder, boolean isHidden, ArrayList<Integer> pointIndices, ArrayList<AnnotationType> annotationTypes, List<RenderValue> values, boolean isSelected) {
        this.page = page;
        this.width = width;
        this.height = height;
        this.bitmap = b;
        this.quality = quality;
        this.rotation = rotation;
        this.borderWidth = borderWidth;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.maxValue = maxValue;
        this.hasBorder = hasBorder;
        this.isHidden = isHidden;
        this.pointIndices = pointIndices;
        this.annotationTypes = annotationTypes;
        this.values = values;
        this.isSelected = isSelected;
    }

    /**
     * B is the concrete builder type; self() returns it, so every setter here returns B and can be
     * chained.
     */
    public static abstract class Builder<T extends AnnotationRenderData, B extends Builder<T, B>> {
        final AnnotationHost page;
        final int height;

        /**
         * These lists are owned by the builder and final: setters replace their contents, not the
         * reference, so a caller's list is copied in.
         */
        final ArrayList<AnnotationType> annotationTypes = new ArrayList<>();
        final List<RenderValue> values = new ArrayList<>();

        /**
         * Defaults used when nothing is set: quality 3, rotation -1, no bitmap, zero border width
         * and padding, not hidden, no border, not selected.
         */
        int quality = 3;
        Bitmap bitmap = null;
        int borderWidth = 0;
        int padding = 0;
        int rotation = -1;
        boolean hasBorder = false;
        boolean isHidden = false;
        Integer offsetX;
        Integer offsetY;
        Integer maxValue;
        ArrayList<Integer> pointIndices = null;
        boolean isSelected = false;

        public Builder(AnnotationHost page, int height) {
            this.page = page;
            this.height = height;
        }

        /**
         * Takes the bitmap, rotation, offsets, padding, hidden and border flags, values and
         * annotation types from the settings. Border width, quality, point indices, max value and
         * selection keep whatever this builder already holds. The fields are written directly on
         * the builder reference between the chained calls.
         */
        public B copyFrom(RenderSettings renderSettings) {
            Builder<T, B> builder = setBitmap(renderSettings.bitmap);
            builder.rotation = renderSettings.rotation;
            builder = builder.self();
            builder.offsetX = renderSettings.offsetX;
            builder = builder.self();
            builder.offsetY = renderSettings.offsetY;
            builder = builder.self().setPadding(renderSettings.padding);
            builder.isHidden = renderSettings.isHidden;
            builder = builder.self();
            builder.hasBorder = renderSettings.hasBorder;
            return builder.self()
                .setValues(renderSettings.values)
                .setAnnotationTypes(renderSettings.annotationTypes);
        }

        public B setBorderWidth(int width) {
            this.borderWidth = width;
            return self();
        }

        public B setQuality(int quality) {
            this.quality = quality;
            return self();
        }

        public B setPointIndices(ArrayList<Integer> pointIndices) {
            this.pointIndices = pointIndices;
            return self();
        }

        public B setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return self();
        }

        public B setPadding(int padding) {
            this.padding = padding;
            return self();
        }

        public B setMaxValue(Integer maxValue) {
            this.maxValue = maxValue;
            return self();
        }

        public B setAnnotationTypes(ArrayList<AnnotationType> annotationTypes) {
            // Clear runs before addAll, so passing null empties the list before addAll throws, and
            // passing this builder's own list leaves it empty.
            this.annotationTypes.clear();
            this.annotationTypes.addAll(annotationTypes);
            return self();
        }

        public B setValues(List<RenderValue> values) {
            this.values.clear();
            this.values.addAll(values);
            return self();
        }

        public B setSelected(boolean isSelected) {
            this.isSelected = isSelected;
            return self();
        }

        protected abstract B self();
    }
}
