/*
 * Adds a transparency flag to annotation render data; the nested builder collects the inherited
 * fields, defaults the flag to true, and can copy both from a setBackgroundColor value before
 * build.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import o.setBackgroundColor;

public class PageRenderResult extends AnnotationRenderData {

    public final boolean transparent;

    PageRenderResult(
            @NonNull final AnnotationHost page,
            final int pageIndex, final int quality, @Nullable Bitmap pageBitmap, int xoffset, int yoffset, final int clientIntent,
            final Integer viewWidth, final Integer viewHeight, final Integer viewRotation,
            boolean hasErrors, boolean cacheAge, @NonNull ArrayList screenStrides,
            @NonNull ArrayList planesHavingUnsignedDataType,
            @NonNull List planesWithAlpha, boolean vectorBitmap, boolean transparent) {
        super(page, pageIndex, quality, pageBitmap, xoffset, yoffset, clientIntent, viewWidth, viewHeight,
                viewRotation, hasErrors, cacheAge, screenStrides, planesHavingUnsignedDataType, planesWithAlpha, vectorBitmap);
        this.transparent = transparent;
    }

    public static class Builder extends AnnotationRenderData.Builder {
        /**
         * Defaults to true, so results built without applyColor are marked transparent.
         */
        boolean transparent = true;

        public Builder(@NonNull AnnotationHost pageHostView, final int expectedPageIndex) {
            super(pageHostView, expectedPageIndex);
        }

        @NonNull
        @Override
        protected AnnotationRenderData.Builder self() {
            // Returning this lets the parent builder's methods hand back this subclass instance.
            return this;
        }

        public Builder applyColor(@NonNull setBackgroundColor color) {
            // Casts the parent's copyFrom result back to this subtype so the flag can be set on
            // it.
            final Builder builder = (Builder) super.copyFrom(color);
            // The flag is read from the value's MediaMetadataCompat field after the shared fields
            // are copied.
            builder.transparent = color.MediaMetadataCompat;
            return builder;
        }

        @NonNull
        public PageRenderResult build() {
            // Argument order must match the constructor: width, height and rotation feed
            // viewWidth, viewHeight and viewRotation, and bitmapVector feeds vectorBitmap.
            return new PageRenderResult(
                    page,
                    pageIndex, quality, bitmap, xoffset, yoffset, clientIntent, width, height,
                    rotation, hasErrors, cacheAge, screenStrides,
                    planesHavingUnsignedDataType, planesWithAlpha, bitmapVector, transparent);
        }
    }
}
