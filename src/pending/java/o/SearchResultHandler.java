/*
 * Receives per-page result batches from the native document searcher, turns each result into a
 * SearchHit and sends it to a HitEmitter. When the native search finishes, the emitter is
 * completed. Annotation results whose annotation can be resolved are matched against that
 * annotation's contents and bounding box; all other results are matched against page text. If the
 * emitter is already cancelled, the native searcher is told to cancel instead of the batch being
 * converted.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.datastructures.Range;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.jni.NativeDocumentSearcher;
import com.pspdfkit.framework.jni.NativeDocumentSearcherQuery;
import com.pspdfkit.framework.jni.NativeDocumentSearcherQueryResultHandler;
import com.pspdfkit.framework.jni.NativeDocumentSearcherResult;
import com.pspdfkit.framework.uf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class SearchResultHandler extends NativeDocumentSearcherQueryResultHandler {
    private DocumentSearch layers;
    private HitEmitter consumer;
    private NativeDocumentSearcher searcher;
    private boolean includePreview;

    SearchResultHandler(DocumentSearch documentSearch, HitEmitter hitEmitter, NativeDocumentSearcher nativeDocumentSearcher, boolean z) {
        this.layers = documentSearch;
        this.consumer = hitEmitter;
        this.searcher = nativeDocumentSearcher;
        this.includePreview = z;
    }

    @Override
    public final void pageResultHandler(NativeDocumentSearcherQuery nativeDocumentSearcherQuery, String str, long j, ArrayList<NativeDocumentSearcherResult> arrayList) {
        // Empty batches return before the cancellation check, so cancellation is only noticed on a
        // batch that has results.
        if (arrayList.isEmpty()) {
            return;
        }
        if (this.consumer.isCancelled()) {
            // The whole batch is dropped, and the native searcher is asked to cancel its searches.
            this.searcher.cancelSearches();
            return;
        }
        for (NativeDocumentSearcherResult nativeDocumentSearcherResult : arrayList) {
            DocumentAnnotation annotation = null;
            int pageIndex = (int) nativeDocumentSearcherResult.getPageIndex();
            // The preview is built only when the handler was created with includePreview;
            // otherwise the hit carries a null preview.
            SearchHit.Preview preview = this.includePreview ? new SearchHit.Preview(nativeDocumentSearcherResult.getPreviewText(), nativeDocumentSearcherResult.getRangeInPreviewText()) : null;
            Range rangeInText = nativeDocumentSearcherResult.getRangeInText();
            TextMatch match;
            if (nativeDocumentSearcherResult.getIsAnnotation()) {
                // Annotation results are skipped entirely when the set returned by uf.a for the
                // configuration contains AnnotationType.NOTE.
                if (uf.a(this.layers.configuration).contains(AnnotationType.NOTE)) {
                    continue;
                }
                NativeAnnotation nativeAnnotation = nativeDocumentSearcherResult.getAnnotation();
                // The annotation is looked up only when both the absolute page index and the id
                // are present; the long id is narrowed to int for the lookup.
                if (nativeAnnotation != null && nativeAnnotation.getAbsolutePageIndex() != null && nativeAnnotation.getAnnotationId() != null) {
                    annotation = this.layers.host.getAnnotationProvider().getAnnotation(nativeAnnotation.getAbsolutePageIndex().intValue(), (int) nativeAnnotation.getAnnotationId().longValue());
                } else {
                    annotation = null;
                }
                if (annotation != null) {
                    DocumentHandle document = this.layers.host;
                    c.a(rangeInText, "range");
                    c.a(annotation, "annotation");
                    c.a(rangeInText, "range");
                    // An annotation counts as attached only when it has both a document and a
                    // native annotation.
                    boolean attached = annotation.document != null && annotation.nativeState.getNativeAnnotation() != null;
                    // These checks throw IllegalArgumentException out of the handler in four
                    // cases: a detached annotation, a properties.a(1, Integer.MIN_VALUE) value
                    // below zero, that value at or beyond the page count, or null contents. For
                    // example, with 10 pages a value of 10 fails.
                    if (!attached || annotation.properties.a(1, Integer.MIN_VALUE).intValue() < 0) {
                        throw new IllegalArgumentException(String.format(Locale.getDefault(), "annotation is not attached to the document: %s", new Object[]{annotation}));
                    } else if (annotation.properties.a(1, Integer.MIN_VALUE).intValue() >= document.getPageCount()) {
                        throw new IllegalArgumentException(String.format(Locale.getDefault(), "annotation pageIndex %d exceeds document page count of %d.", new Object[]{annotation.properties.a(1, Integer.MIN_VALUE).intValue(), document.getPageCount()}));
                    } else if (annotation.getContents() == null) {
                        throw new IllegalArgumentException(String.format(Locale.getDefault(), "annotation has empty contents: %s", new Object[]{annotation}));
                    } else {
                        // The match carries exactly one rectangle, the annotation's bounding box.
                        List singletonList = Collections.singletonList(annotation.getBoundingBox((RectF) null));
                        // The range positions index directly into the contents. For example,
                        // "hello world" with start 6 and end 11 gives "world"; an end past the
                        // contents length throws StringIndexOutOfBoundsException.
                        String text = annotation.getContents().substring(rangeInText.getStartPosition(), rangeInText.getEndPosition());
                        match = new TextMatch(text, annotation.properties.a(1, Integer.MIN_VALUE).intValue(), rangeInText, singletonList, annotation);
                    }
                } else {
                    // An annotation that cannot be resolved falls back to a page-text match at the
                    // result's page index, and the hit's annotation stays null.
                    match = TextMatch.forPage(this.layers.host, pageIndex, rangeInText);
                }
            } else {
                match = TextMatch.forPage(this.layers.host, pageIndex, rangeInText);
            }
            // The hit always uses the result's page index, even when the match was built from an
            // annotation.
            this.consumer.emit(new SearchHit(pageIndex, match, preview, annotation));
        }
    }

    @Override
    public final void searchCompleteHandler(NativeDocumentSearcherQuery nativeDocumentSearcherQuery, String str) {
        // Completion is signalled whenever the native search reports completion, even after a
        // cancellation.
        this.consumer.complete();
    }
}
