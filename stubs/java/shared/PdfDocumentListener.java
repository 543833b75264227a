// Stand-in for the unserved PDF SDK: a listener of the viewer's document events; each event does nothing unless overridden.
package shared;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.Annotation;

/**
 * Every event is a default method that does nothing; onDocumentSave returns true, and both click
 * callbacks return false.
 */
public interface PdfDocumentListener {
    default void onDocumentLoaded(LoadedDocument document) {
    }

    default void onDocumentLoadFailed(Throwable exception) {
    }

    default boolean onDocumentSave(LoadedDocument document, SaveCallback saveCallback) {
        return true;
    }

    default void onDocumentSaved(LoadedDocument document) {
    }

    default void onDocumentSaveFailed(LoadedDocument document, Throwable exception) {
    }

    default void onDocumentSaveCancelled(LoadedDocument document) {
    }

    default boolean onPageClick(LoadedDocument document, int pageIndex, MotionEvent event, PointF pagePosition, Annotation clickedAnnotation) {
        return false;
    }

    default boolean onDocumentClick() {
        return false;
    }

    default void onPageChanged(LoadedDocument document, int pageIndex) {
    }

    default void onDocumentZoomed(LoadedDocument document, int pageIndex, float scaleFactor) {
    }

    default void onPageUpdated(LoadedDocument document, int pageIndex) {
    }
}
