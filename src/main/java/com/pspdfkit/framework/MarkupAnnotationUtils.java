package com.pspdfkit.framework;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;

import io.reactivex.Observable;

import java.util.EnumSet;
import java.util.List;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.annotations.MarkupAnnotation;

/**
 * Provides utility methods for finding markup annotations using their bounds and for merging
 * their rects.
 */
public final class MarkupAnnotationUtils {

    private static final EnumSet<AnnotationType> MARKUP_TYPES =
            EnumSet.of(AnnotationType.REDACT,
                    AnnotationType.HIGHLIGHT,
                    AnnotationType.SQUIGGLY,
                    AnnotationType.STRIKEOUT,
                    AnnotationType.UNDERLINE);

    /**
     * Finds an existing annotation on a certain page that matches the given parameters.
     *
     * <p>An annotation matches if it has the given type, flags and opacity, and if its bounds
     * intersect at least one of the given rects.</p>
     *
     * @param document The document where the matching annotations will be searched for.
     * @param page The page on which to search for matching annotations.
     * @param type The annotation type. Only markup annotation types are allowed for this.
     * @param flags The annotation flags.
     * @param opacity The annotation opacity.
     * @param bounds The rects to use for matching annotations.
     *
     * @return The first matching annotation or null if none could be found.
     */
    public static MarkupAnnotation findMatchingMarkup(PdfDocument document,
                                                      int page,
                                                      AnnotationType type,
                                                      int flags,
                                                      float opacity,
                                                      List<RectF> bounds) {
        // Checked before any filtering, so the cast to MarkupAnnotation further down is only
        // reached for these types.
        if (!MARKUP_TYPES.contains(type)) {
            throw new IllegalArgumentException(
                    String.format("The passed annotation type (%s) is not a markup annotation (%s)",
                            type.toString(), MARKUP_TYPES.toString()));
        }


        Observable<MarkupAnnotation> matchingAnnotations = document.getAnnotationProvider()
                .getAnnotationsAsync(page)
                .flatMap(Observable::fromIterable)
                .filter(annotation -> {
                    // Annotation must be the right type.
                    if (annotation.getType() != type) {
                        return false;
                    }

                    MarkupAnnotation candidate = (MarkupAnnotation) annotation;
                    // Flags must match.
                    if (candidate.properties.get(10, 0).intValue() != flags) {
                        return false;
                    }

                    // Opacity must match.
                    if (candidate.properties.get(12, 1.0F).floatValue() != opacity) {
                        return false;
                    }

                    // Bounds must be intersecting at least once.
                    RectF annotationBounds = candidate.getBoundingBox(null);
                    // Both rectangles are sorted, so inverted coordinates still test for
                    // intersection correctly.
                    annotationBounds.sort();

                    RectF inputBounds = new RectF();
                    // An empty bounds list matches no annotation.
                    for (RectF input : bounds) {
                        inputBounds.set(input);
                        inputBounds.sort();
                        if (RectF.intersects(inputBounds, annotationBounds)) {
                            return true;
                        }
                    }

                    return false;
                })
                .cast(MarkupAnnotation.class);

        // Blocks the calling thread until the first match or the end of the page's annotations;
        // returns null when nothing matches.
        return matchingAnnotations.blockingFirst(null);
    }

    /**
     * Merges the passed rects with the rects of the existing annotation and writes the result
     * back to the annotation.
     *
     * @param existingAnnotation A {@link MarkupAnnotation} that already exists.
     * @param rects A list of {@link RectF}s.
     */
    public static void mergeAndNormalizeRects(MarkupAnnotation existingAnnotation, List<RectF> rects) {
        // Get rects from existing markup and merge them with the new rects.
        List<RectF> rectsToWrite = CommonUtils.copyRects(existingAnnotation.getRects());
        rectsToWrite.addAll(CommonUtils.copyRects(rects));

        // First sort the rects to deal with invalid rects.
        for (RectF rectF : rectsToWrite) {
            rectF.sort();
        }

        // Then delete any rect that is completely contained by any other rect.
        for (int i = 0; i < rectsToWrite.size(); i++) {
            RectF current = rectsToWrite.get(i);
            for (int j = i + 1; j < rectsToWrite.size(); j++) {
                RectF other = rectsToWrite.get(j);
                if (other.contains(current)) {
                    // Stepping i back re-checks the element that moved into slot i. The inner loop
                    // stops because current is gone.
                    rectsToWrite.remove(i);
                    i--;
                    break;
                } else if (current.contains(other)) {
                    rectsToWrite.remove(j);
                    j--;
                }
            }
        }

        // Finally, swap coordinates so that left <= right and bottom <= top.
        for (RectF rect : rectsToWrite) {
            if (rect.left > rect.right) {
                float left = rect.left;
                rect.left = rect.right;
                rect.right = left;
            }

            if (rect.bottom > rect.top) {
                float bottom = rect.bottom;
                rect.bottom = rect.top;
                rect.top = bottom;
            }
        }

        existingAnnotation.setRects(rectsToWrite);
    }
}
