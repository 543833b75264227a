/*
 * Turns an image URI into an Observable that emits one page rectangle for each image source the
 * factory produces. The rect is sized from the maximum size: the image is fitted into it while
 * keeping its aspect ratio, the result is clamped between a 32-point minimum and the page size,
 * then centered on the given page point and kept inside the page. setMaxSize changes the maximum
 * and turns aspect keeping back on, and returns the mapper for chaining. The mapped Observable is
 * passed through a registered assembly hook if one exists.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import com.pspdfkit.utils.Size;

import repackaged.Function;
import repackaged.Observable;
import repackaged.ObservableMap;
import repackaged.PageRect;
import repackaged.PdfDocument;
import repackaged.Preconditions2;
import repackaged.RxHooks;

/**
 * Maps image sources to page rect, with proper scaling/aspect handling.
 */
public class PageRectMapper {

    private final Context context;
    /**
     * Smallest width and height a placed rect may have. The defaults for the largest are 250 by
     * 250.
     */
    private float minPageWidth = 32;
    private float minPageHeight = 32;
    private boolean keepAspectRatio = true;
    private float maxWidth = 250;
    private float maxHeight = 250;

    public PageRectMapper(Context context) {
        this.context = context;
    }

    public PageRectMapper setMaxSize(float maxSize) {
        maxWidth = maxSize;
        maxHeight = maxSize;
        keepAspectRatio = true;
        return this;
    }

    public Observable<PageRect> createPageSource(final PdfDocument document, final int pageIndex, final PointF pagePoint,
                                                 final Uri imageUri) {
        // The factory returns a raw Observable, so the element type is taken as PageSource by the
        // mapper without checks.
        final Observable source = PageSourceFactory.INSTANCE.create(context, imageUri);
        final Function<PageSource, PageRect> mapper = pageSource -> {
                    // Read each time a source is mapped, so the clamp uses the page size current
                    // at emission.
                    final Size pageSize = document.getPageSize(pageIndex);

                    float width = maxWidth;
                    float height = maxHeight;

                    if (keepAspectRatio) {
                        // Fit the source image into the maximum size, keeping its aspect ratio.
                        final float aspectRatioSource = (float) pageSource.getWidth() / pageSource.getHeight();
                        final float aspectRatioPage = width / height;

                        // When the aspect ratios match, the full maximum is kept, so a 100x100
                        // image becomes 250x250 before clamping.
                        if (!CommonUtils.floatsEqual(aspectRatioPage, aspectRatioSource)) {
                            final RectF pageRect = new RectF(0, 0, width, height);
                            final RectF sourceRect = new RectF(0, 0, pageSource.getWidth(), pageSource.getHeight());

                            final RectF dstRect;

                            // Only a source smaller in both sides keeps its own size. For example,
                            // 100x50 stays 100x50.
                            if (sourceRect.width() < pageRect.width() && sourceRect.height() < pageRect.height()) {
                                dstRect = new RectF(sourceRect);
                            } else {
                                final float scale;

                                // Scale by the side that limits the fit.
                                if (sourceRect.width() / sourceRect.height() >= pageRect.width() / pageRect.height()) {
                                    scale = pageRect.width() / sourceRect.width();
                                } else {
                                    scale = pageRect.height() / sourceRect.height();
                                }

                                final float scaledWidth = sourceRect.width() * scale;
                                final float scaledHeight = sourceRect.height() * scale;

                                // Center the destination rectangle.
                                final float offsetX = pageRect.left + (pageRect.width() - scaledWidth) / 2;
                                final float offsetY = pageRect.top + (pageRect.height() - scaledHeight) / 2;

                                dstRect = new RectF(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight);
                            }

                            // Only the size of the fitted rect is kept. The centering offsets do
                            // not carry into the page rect, which is centered on pagePoint below.
                            width = dstRect.width();
                            height = dstRect.height();
                        }
                    }

                    // Make sure page size is within min/max bounds.
                    width = CommonUtils.clampFloat(width, minPageWidth, pageSize.width);
                    height = CommonUtils.clampFloat(height, minPageHeight, pageSize.height);

                    // Center the rect on the given page point.
                    final RectF pageRect = UiUtils.createCenteredRect(pagePoint.x, pagePoint.y, width, height);
                    // Make sure the rect is within the page rectangle.
                    UiUtils.clampRectToBoundsCentered(pageRect, new RectF(0, pageSize.height, pageSize.width, 0));

                    PageRect rect = new PageRect(pageIndex, pageRect, pageSource.getRotation());
                    // The stored size uses the rect's height negated.
                    rect.setSize(new Size(pageRect.width(), -pageRect.height()));

                    return rect;
                };
        Preconditions2.requireNonNull(mapper, "mapper is null");
        final Observable<PageRect> mapped = new ObservableMap<>(source, mapper);
        // Let a registered assembly hook wrap the new observable.
        final Function onAssembly = RxHooks.onObservableAssembly;
        // If no hook is registered, the ObservableMap is returned as it is.
        return onAssembly != null ? (Observable<PageRect>) RxHooks.apply(onAssembly, mapped) : mapped;
    }
}
