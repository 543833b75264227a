/*
 * Undoes and redoes a recorded change to one annotation property. Each operation casts the edit to
 * AnnotationPropertyChange and finds the annotation through the inherited getAnnotation.
 * applyProperty then writes the change's oldValue (undo) or newValue (redo) at its property index
 * and notifies the PdfFragment. tryUndo and tryRedo only test whether that lookup succeeds and
 * change nothing.
 */
package com.pspdfkit.framework;

import android.util.SparseIntArray;

import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;

import common.AnnotationWrapper;

public class AnnotationPropertyEdit extends AnnotationEdit {

    private final PdfFragment pdfFragment;

    public AnnotationPropertyEdit(AnnotationProvider2 annotationProvider,
                                  SparseIntArray pageMap,
                                  PdfFragment pdfFragment,
                                  EditableUndoRedoAction.UndoRedoListener<? super AnnotationPropertyChange> undoRedoListener) {
        super(annotationProvider, pageMap, AnnotationPropertyChange.class, undoRedoListener);
        this.pdfFragment = pdfFragment;
    }

    @Override
    public boolean tryRedo(UndoableEdit undoableEdit) {
        boolean annotationAvailable = false;

        AnnotationPropertyChange propertyChange = (AnnotationPropertyChange) undoableEdit;
        try {
            // Any exception from the lookup is treated as the annotation being unavailable, so the
            // edit reports false instead of propagating the exception.
            getAnnotation(propertyChange);
            annotationAvailable = true;
        } catch (Exception ignored) {
            // Do nothing, annotation unavailable.
        }

        return annotationAvailable;
    }

    @Override
    public boolean tryUndo(UndoableEdit undoableEdit) {
        boolean annotationAvailable = false;

        AnnotationPropertyChange propertyChange = (AnnotationPropertyChange) undoableEdit;
        try {
            getAnnotation(propertyChange);
            annotationAvailable = true;
        } catch (Exception ignored) {
            // Do nothing, annotation unavailable.
        }

        return annotationAvailable;
    }

    @Override
    public void redo(UndoableEdit undoableEdit) throws RedoEditFailedException {
        AnnotationPropertyChange propertyChange = (AnnotationPropertyChange) undoableEdit;
        try {
            AnnotationWrapper annotation = getAnnotation(propertyChange);
            applyProperty(annotation, propertyChange.index, propertyChange.newValue);
        } catch (Exception exception) {
            // Failures in the lookup or the property write are wrapped, so callers see only
            // RedoEditFailedException, with the original exception as its cause.
            throw new RedoEditFailedException("Could not perform redo operation.", exception);
        }
    }

    @Override
    public void undo(UndoableEdit undoableEdit) throws UndoEditFailedException {
        AnnotationPropertyChange propertyChange = (AnnotationPropertyChange) undoableEdit;
        try {
            AnnotationWrapper annotation = getAnnotation(propertyChange);
            applyProperty(annotation, propertyChange.index, propertyChange.oldValue);
        } catch (Exception exception) {
            throw new UndoEditFailedException("Could not perform undo operation.", exception);
        }
    }

    private void applyProperty(final AnnotationWrapper annotation, final int index, final Object value) {
        // This is a read-modify-write: the properties are fetched from the native annotation, one
        // index is overwritten, and the whole set is written back. The fragment is notified only
        // after the write, so it sees the new value.
        AnnotationProperties properties = annotation.nativeAnnotation.getProperties();
        properties.setProperty(index, value);
        annotation.nativeAnnotation.setProperties(properties);
        pdfFragment.notifyAnnotationHasChanged(annotation);
    }
}
