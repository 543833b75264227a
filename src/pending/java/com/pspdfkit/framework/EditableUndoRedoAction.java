/*
 * Base for undo and redo actions that handle one type of edit. Subclasses supply applyUndo and
 * applyRedo, and the final undo and redo methods run them and then report the edit to the optional
 * listener. An exception from apply propagates before the listener is notified, so the listener
 * hears only of edits that were applied.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class EditableUndoRedoAction<T extends UndoableEdit> implements UndoRedoAction<T> {
    private final Class<T> editClass;
    private final UndoRedoListener<? super T> listener;

    public interface UndoRedoListener<T extends UndoableEdit> {
        void onEdit(EditableUndoRedoAction<? extends T> editableUndoRedoAction, T t);
    }

    protected abstract void applyRedo(T t) throws RedoEditFailedException;

    protected abstract void applyUndo(T t) throws UndoEditFailedException;

    protected EditableUndoRedoAction(Class<T> editClass, UndoRedoListener<? super T> undoRedoListener) {
        // The edit class must be non-null. The listener may be null, in which case notifyListener
        // does nothing.
        CommonUtils.checkNotNull(editClass, "editClass");
        this.editClass = editClass;
        this.listener = undoRedoListener;
    }

    public final Class<T> getEditClass() {
        return this.editClass;
    }

    public final void redo(@NonNull T t) throws RedoEditFailedException {
        applyRedo(t);
        notifyListener(t);
    }

    public final void undo(@NonNull T t) throws UndoEditFailedException {
        applyUndo(t);
        notifyListener(t);
    }

    // The listener is always called on the main thread.
    private void notifyListener(final T t) {
        final UndoRedoListener<? super T> undoRedoListener = this.listener;
        if (undoRedoListener == null) {
            return;
        }
        // observeOn hands the call to the main-thread scheduler, so undo and redo return without
        // waiting for the listener. Any exception the listener throws is caught and logged here.
        Observable.just(undoRedoListener).observeOn(AndroidSchedulers.mainThread()).subscribe(registeredListener -> {
            try {
                registeredListener.onEdit(this, t);
            } catch (Exception e) {
                PdfLog.e("PSPDFKit.UndoRedo", e, "UndoExecutorListener listener threw unexpected exception");
            }
        });
    }
}
