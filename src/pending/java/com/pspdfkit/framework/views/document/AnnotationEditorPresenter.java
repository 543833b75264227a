/*
 * Opens an annotation editor dialog when an edit is requested and applies the outcome once it is
 * dismissed. onAnnotationEditRequested gets the editor from a static factory using the fragment
 * and store, attaches an EditorDismissListener and shows the dialog unless it is already added. On
 * dismissal the listener hands the document to the editor and, for each annotation delivered,
 * removes a cancelled NOTE from the store and page or clears the text of other types, then syncs
 * the annotation and passes it to the document view.
 */
package com.pspdfkit.framework.views.document;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.ff;
import com.pspdfkit.framework.gf;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.sf;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.internal.functions.Functions;

import o.JsonSubTypes$Type;
import o.removeAndRecycleView;
import o.setSize;

class AnnotationEditorPresenter implements AnnotationEditListener {

    private final DocumentView documentView;
    private PdfFragment fragment;
    private sf store;

    AnnotationEditorPresenter(DocumentView documentView, PdfFragment fragment, sf store) {
        this.documentView = documentView;
        this.fragment = fragment;
        this.store = store;
    }

    public void clearEditorListener() {
        // The factory may return null, in which case nothing changes; otherwise the editor's
        // dismiss listener is replaced with a new one.
        JsonSubTypes$Type editor = JsonSubTypes$Type.IconCompatParcelizer(fragment, store);
        if (null != editor) {
            editor.IconCompatParcelizer = new EditorDismissListener();
        }
    }

    @Override
    public void onAnnotationEditRequested(@NonNull removeAndRecycleView annotation, boolean newAnnotation) {
        JsonSubTypes$Type editor = JsonSubTypes$Type.IconCompatParcelizer(annotation, fragment, store);
        if (null == editor) {
            return;
        }
        editor.IconCompatParcelizer = new EditorDismissListener();

        // Showing is skipped when the dialog is already added, so a repeated request does not add
        // the same fragment twice; the tag names it in the fragment manager.
        if (!editor.AudioAttributesCompatParcelizer.isAdded()) {
            editor.AudioAttributesCompatParcelizer.show(editor.write, "PSPDFKit.AnnotationEditor");
            editor.AudioAttributesCompatParcelizer.requireFragmentManager().MediaBrowserCompat$SearchResultReceiver();
        }
    }


    class EditorDismissListener implements JsonSubTypes$Type.IconCompatParcelizer {

        @Override
        public void onAnnotationEditorDismissed(@NonNull final JsonSubTypes$Type editor, final boolean saveChanges) {
            final setSize document = documentView.getDocument();
            // Without a loaded document the dismissal result is ignored.
            if (null == document) {
                return;
            }

            com.pspdfkit.framework.c.a(document, "document");
            editor.AudioAttributesCompatParcelizer.a((ha) document)
                    .IconCompatParcelizer(annotation -> {
                        // On cancel, a NOTE annotation is removed from the store and the page, and
                        // its page editor is refreshed. Other types get a null string set.
                        if (!saveChanges) {
                            if (annotation.AudioAttributesImplApi21Parcelizer() == AnnotationType.NOTE) {
                                // Delete the note annotation from the document.
                                ((ff) store).a(gf.b(annotation));
                                document.getAnnotationProvider().removeAnnotationFromPage(annotation);
                                PageLayout pageLayout = documentView
                                        .a(annotation.AudioAttributesCompatParcelizer.a(1, Integer.MIN_VALUE).intValue());
                                // No page layout for that page means there is no editor to
                                // refresh.
                                if (pageLayout != null) {
                                    pageLayout.getPageEditor().a();
                                }
                            } else {
                                annotation.RemoteActionCompatParcelizer((String) null);
                            }
                        }

                        // Runs for saved and cancelled edits alike, and only when both read and
                        // the native annotation are non-null.
                        if (annotation.read != null && annotation.AudioAttributesImplBaseParcelizer.getNativeAnnotation() != null) {
                            annotation.AudioAttributesImplBaseParcelizer.synchronizeToNativeObjectIfAttached();
                        }
                        documentView.b(annotation);
                    }, throwable -> {
                        // Failures are only logged; the dismissal does not rethrow them.
                        PdfLog.d("PSPDFKit.AnnotationEditor", throwable, "Annotation to remove was not found!");
                    }, Functions.IconCompatParcelizer);
        }
    }
}
