/*
 * Completion handler for creating a note annotation. On success it passes the annotation, in
 * order, to the owner's a.a() result, the page editor and the fragment. It then opens the editor
 * and sends the annotation with "create_annotation" through b.c(). On failure it only logs the
 * error.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import o.removeAndRecycleView;
import o.shouldReMeasureChild;

class NoteCreationCallback extends hh {
    final shouldReMeasureChild annotation;
    final xl owner;

    NoteCreationCallback(xl noteCreationTool, shouldReMeasureChild annotation) {
        this.owner = noteCreationTool;
        this.annotation = annotation;
    }

    @Override
    public void onComplete() {
        ((ff) this.owner.a.a()).a(gf.a(this.annotation));
        this.owner.c.getPageEditor().a(false, new removeAndRecycleView[]{this.annotation});
        this.owner.a.getFragment().notifyAnnotationHasChanged(this.annotation);
        // Editing mode is entered only after the fragment has been told the annotation changed,
        // and before the editor is shown.
        this.owner.a.getFragment().enterAnnotationEditingMode(this.annotation);
        this.owner.a.showAnnotationEditor(this.annotation);
        b.c().a("create_annotation").a(this.annotation).a();
    }

    @Override
    public void onError(Throwable throwable) {
        PdfLog.e("PSPDFKit.NoteAnnotations", throwable, "Failed to create note annotation.", new Object[0]);
    }
}
