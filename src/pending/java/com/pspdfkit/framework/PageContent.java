package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.PdfBox;
import com.pspdfkit.exceptions.PSPDFKitException;
import com.pspdfkit.framework.jni.NativeDocument;
import com.pspdfkit.framework.jni.NativePage;
import com.pspdfkit.framework.jni.NativePageRenderingConfig;
import com.pspdfkit.framework.jni.NativeRectDescriptor;
import com.pspdfkit.framework.jni.NativeTextParser;
import com.pspdfkit.framework.jni.NativeTextRange;
import com.pspdfkit.utils.PdfLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.setColorSchemeColors;

/**
 * This class represents page content. It is used to load text and renderings of pages.
 */
public class PageContent {

    /**
     * Zero-based index used to load the native page; pageNumber is what gets stored on the text
     * blocks built here.
     */
    private final int pageIndex;
    private final int pageNumber;
    /**
     * Loaded once in the constructor; every rendering and text query on this object goes through
     * this page.
     */
    private       NativePage  nativePage;
    /**
     * Holds the text from the first getText call; null means not loaded yet. It stays until
     * clearCachedText runs.
     */
    private String cachedText = null;

    protected PageContent(NativeDocument nativeDocument, int pageIndex, int pageNumber) {
        this.pageIndex = pageIndex;
        this.pageNumber = pageNumber;

        PdfLog.d("PSPDFKit.Document", "Loading page %d.", pageIndex);
        // The page is loaded eagerly, so constructing this object already costs a native page
        // load.
        this.nativePage = nativeDocument.getPage(pageIndex);
    }

    @NonNull
    private NativeTextParser requireTextParser() {
        // The parser is fetched on every call. A null parser becomes a PSPDFKitException, so text
        // methods throw instead of returning null.
        NativeTextParser textParser = nativePage.getTextParser();
        if (textParser == null) {
            throw new PSPDFKitException("Could not load text parser.");
        }
        return textParser;
    }

    public boolean renderPage(@NonNull Bitmap bitmap, @NonNull NativePageRenderingConfig pageRenderingConfig, int flags) {
        // Renders the whole page into the whole bitmap. For example, an 800x1200 bitmap gives the
        // region (0, 0, 800, 1200).
        return nativePage.renderPage(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), pageRenderingConfig, flags);
    }

    /**
     * Returns a String with all text on the page.
     *
     * @return A String with the page text content.
     */
    @Nullable
    public String getText() {
        // If the parser returns null, nothing is cached and the next call asks the parser again.
        if (cachedText == null) {
            cachedText = requireTextParser().text();
        }
        return cachedText;
    }

    /**
     * Returns the number of characters on this page.
     *
     * @return Total number of characters on the page.
     */
    public int getCharacterCount() {
        // Unlike the text, the count is not cached and is read from the parser on each call.
        return requireTextParser().count();
    }

    /*
     * Renders the given region of the page into the bitmap.
     */
    public boolean renderPageRegion(@NonNull Bitmap bitmap, int left, int top, int width, int height, @NonNull NativePageRenderingConfig pageRenderingConfig, int flags) {
        // The region values go to native code unchanged, with no check against the bitmap size.
        return nativePage.renderPage(bitmap, left, top, width, height, pageRenderingConfig, flags);
    }

    /**
     * Renders the page using the native page cache.
     *
     * @param bitmap              The bitmap to draw the page into.
     * @param cacheKey            The PageCacheKey for this page.
     * @param annotationsHash     Hash string passed to the native cache rendering.
     */
    public boolean renderPageWithCache(@NonNull Bitmap bitmap, @NonNull PageCacheKey cacheKey, @NonNull String annotationsHash, @NonNull NativePageRenderingConfig pageRenderingConfig, int renderFlags) {
        // The cache key supplies the native cache, and the annotations hash is passed on as given.
        return nativePage.renderPageWithCache(bitmap, cacheKey.getNativeCache(), annotationsHash, pageRenderingConfig, renderFlags);
    }

    /**
     * Returns the text rectangles for a given range on the page.
     *
     * @param startPosition The start index, 0-based.
     * @param length        The length of the range.
     */
    @NonNull
    public NativeTextRange getTextRectsForRange(int startPosition, int length) {
        return requireTextParser().textRectsForRange(startPosition, length);
    }

    /**
     * Returns the page box.
     *
     * @param pdfBox The PDF box to get.
     */

    @NonNull
    public RectF getPageBox(@NonNull PdfBox pdfBox) {
        return nativePage.getBox(PageConverter.toNativeBox(pdfBox));
    }

    /**
     * Returns a String with all text in the specified range.
     */
    @NonNull
    public String getTextForRange(int startPosition, int length) {
        return requireTextParser().textForRange(startPosition, length);
    }

    @NonNull
    public String getTextForRect2(@NonNull RectF rectF) {
        return requireTextParser().getTextForRect(rectF);
    }

    @NonNull
    public String getTextForRanges2(@NonNull List<setColorSchemeColors> textBlocks) {
        // Ranges keep the order of the given blocks, one range per block.
        ArrayList<Range> ranges = new ArrayList<>(textBlocks.size());
        for (setColorSchemeColors textBlock : textBlocks) {
            ranges.add(textBlock.RemoteActionCompatParcelizer);
        }
        return requireTextParser().getTextForRanges(ranges);
    }

    /**
     * Returns a list of rectangles of the text that is bounded by the specified rectangle.
     *
     * @param rect                 The area to look for text in. Relative to PDF coordinates.
     * @param excludeNonSelectable Passed on to the text parser.
     * @param useAffectedOverlap   Passed on to the text parser.
     */

    @NonNull
    public List<RectF> getTextRectsInRect(@NonNull RectF rect, boolean excludeNonSelectable, boolean useAffectedOverlap) {
        // The second parser argument is always true. The parser takes useAffectedOverlap third and
        // excludeNonSelectable last, unlike this method's order.
        return PageConverter.toRectFList(requireTextParser().textRectsBoundedByRect(rect, true, useAffectedOverlap, excludeNonSelectable));
    }

    /**
     * Returns the text blocks bounded by each of the given rectangles.
     *
     * @param line                 The rectangles to look for text in. Relative to PDF coordinates.
     * @param excludeNonSelectable Passed on to the text parser.
     */

    @NonNull
    public List<setColorSchemeColors> getTextBlocksForRects(@NonNull List<RectF> line, boolean excludeNonSelectable) {
        // An empty input returns the immutable empty list without touching the parser, so it
        // cannot throw here. A non-empty input returns a new ArrayList.
        if (line.isEmpty()) {
            return Collections.emptyList();
        }

        // The capacity is only a guess, because each rectangle may yield zero or more blocks.
        List<setColorSchemeColors> textBlocks = new ArrayList<>(line.size());
        for (RectF rect : line) {
            // The parser is looked up again for each rectangle, and useAffectedOverlap is always
            // false here.
            List<NativeRectDescriptor> rectFs = requireTextParser().textRectsBoundedByRect(rect, true, false, excludeNonSelectable);
            for (NativeRectDescriptor nativeRectDescriptor : rectFs) {
                final String text = getTextForRange(nativeRectDescriptor.getRange().getStartPosition(), nativeRectDescriptor.getRange().getLength());
                final Range range = nativeRectDescriptor.getRange();
                final List<RectF> pageRects = Collections.singletonList(nativeRectDescriptor.getRect());
                // Each block is checked before it is built. The rect list is a singleton, so the
                // emptiness check always passes.
                Preconditions.checkNotNull(range, "range");
                Preconditions.checkNotNull((Object) pageRects, "pageRects");
                Preconditions.checkNotNull(text, "text");
                Preconditions.checkNotEmpty(pageRects, "pageRects may not be empty");
                // Blocks carry pageNumber, not pageIndex.
                textBlocks.add(new setColorSchemeColors(text, pageNumber, range, pageRects, null));
            }
        }
        return textBlocks;
    }

    @Nullable
    public NativeTextRange getWordAt(float x, float y, float tolerance) {
        // The result is a raw List whose first element is cast to NativeTextRange.
        final List ranges = requireTextParser().wordsAt(new PointF(x, y), tolerance);
        if (!ranges.isEmpty()) {
            // Only the first match is returned; null means no word was found within the tolerance.
            return (NativeTextRange) ranges.get(0);
        }
        return null;
    }

    /**
     * Returns the index of char at the given coordinates, using default tolerance.
     *
     * @param x The Left coordinate of the point. Relative to PDF coordinates.
     * @param y The Bottom coordinate of the point. Relative to PDF coordinates.
     * @return Index of character closest to the given point.
     */
    public int getCharIndexAt(float x, float y) {
        // Uses a fixed tolerance of 8 in PDF coordinates.
        return requireTextParser().charIndexAt(new PointF(x, y), 8.0F);
    }

    /**
     * Returns the PDF rectangle of a character at the given coordinate.
     *
     * @param pdfCoordinatesPoint The point on the page. Relative to PDF coordinates.
     * @param tolerance           Maximum distance from the point to the character in PDF coordinates.
     * @return The corresponding rectangle or null if there is no character close enough to the given point.
     */
    @Nullable
    public RectF getTextRectAt(@NonNull PointF pdfCoordinatesPoint, float tolerance) {
        final NativeRectDescriptor textRect = requireTextParser().textRectAt(pdfCoordinatesPoint, tolerance);
        // A null descriptor means no character lies within the tolerance.
        return textRect == null ? null : textRect.getRect();
    }

    /**
     *  Invalidate any cached text content for this page.
     */
    public void clearCachedText() {
        // The next getText call reads the text from the parser again.
        cachedText = null;
    }
}
