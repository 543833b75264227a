/*
 * Base dialog for editing one annotation of a PDF fragment. attachFragment pulls the
 * configuration, preferences and document from the fragment and subscribes to its annotation
 * updates. setEditingAnnotation stores a parcelable reference to the annotation and calls the
 * onAnnotationSet hook that subclasses override. The reference survives recreation through the
 * saved state and is resolved back against the document on the main thread. An update to the
 * edited annotation while the listener is registered marks the dialog as changed, and that flag
 * goes to the OnDismissListener on dismiss.
 */
package com.pspdfkit.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfLog;
import com.roche.mytrialconnect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import java.util.List;

import shared.AnnotationConfigRegistry;
import shared.AnnotationListeners;
import shared.AnnotationPreferences;
import shared.AssemblyHook;
import shared.MaybeTask;
import shared.NullChecks;
import shared.PageAnnotation;
import shared.RxHooks;
import shared.TaskScheduler;

public abstract class AnnotationEditorDialog extends DialogFragment implements AnnotationListeners.Listener {
    /**
     * Parcelable handle to the edited annotation rather than the annotation itself; the object is
     * obtained by resolving it against annotationHost.
     */
    private AnnotationReference annotation;
    private AnnotationConfigRegistry annotationConfiguration;
    private AnnotationPreferences annotationPreferences;
    private PdfConfiguration configuration;
    protected AnnotationEditSession2 editorCallbacks;
    protected PdfFragment fragment;
    /**
     * Only ever set to true, when an update matches the edited annotation, and never cleared;
     * passed to dismissListener on dismiss.
     */
    private boolean hasChanges = false;
    /**
     * Only assigned by attachFragment when the fragment has a document, so it stays null until
     * then and restoring is skipped.
     */
    private AnnotationHost annotationHost;
    private OnDismissListener dismissListener;

    /**
     * Resolves the stored reference and hands the result to onAnnotationSet on the main thread. It
     * does nothing unless both a reference and a document are present. That is why it runs from
     * onViewCreated and again from attachFragmentAndRestore, whichever comes second succeeding.
     * Failures are only logged.
     */
    private void restoreAnnotation() {
        AnnotationReference annotation = this.annotation;
        AnnotationHost annotationHost = this.annotationHost;
        if(annotation != null && annotationHost != null) {
            MaybeTask<PageAnnotation> restored = annotation.resolveAnnotation(annotationHost);
            TaskScheduler scheduler = AndroidSchedulers.mainThread();
            NullChecks.requireNonNull(scheduler, "scheduler is null");
            MaybeTask<PageAnnotation> observed = new MaybeObserveOn<>(restored, scheduler);
            // When an assembly hook is installed it wraps the task before subscription; otherwise
            // the observed task is used as is.
            AssemblyHook hook = RxHooks.maybeHook;
            (hook != null ? (MaybeTask<PageAnnotation>) RxHooks.apply(hook, observed) : observed)
                    .subscribe(this::onAnnotationSet,
                            throwable -> PdfLog.w("PSPDFKit.AnnotationEditor", throwable, "Could not restore annotation from instance state."),
                            Functions.EMPTY_ACTION);
        }

    }

    /**
     * Must be called before the protected getters return anything; they only read fields filled
     * here.
     */
    public void attachFragment(PdfFragment fragment, AnnotationEditSession2 editorCallbacks) {
        this.fragment = fragment;
        this.editorCallbacks = editorCallbacks;
        this.annotationConfiguration = fragment.getAnnotationConfiguration();
        this.annotationPreferences = fragment.getAnnotationPreferences();
        this.configuration = fragment.getConfiguration();
        if(fragment.getDocument() != null) {
            this.annotationHost = (AnnotationHost)fragment.getDocument();
        }

        // Registering here means updates count toward hasChanges even before onStart.
        fragment.addOnAnnotationUpdatedListener(this);
    }

    protected PdfConfiguration getConfiguration() {
        return this.configuration;
    }

    protected AnnotationHost getDocument() {
        return this.annotationHost;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean largeDisplay;
        if(DeviceCapabilities.isLargeDisplay(this.getActivity())) {
            largeDisplay = true;
        } else {
            largeDisplay = false;
        }

        // Large displays get a floating dialog without a title, others a full-screen panel without
        // a frame. setStyle has to come before super.onCreateDialog, which builds the dialog with
        // the chosen style and theme.
        if(largeDisplay) {
            this.setStyle(STYLE_NO_TITLE, R.style.PSPDFKit_Dialog_Light);
        } else {
            this.setStyle(STYLE_NO_FRAME, R.style.PSPDFKit_Dialog_Light_Panel_FullScreen);
        }

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The back key dismisses the dialog and is consumed; every other key returns false and
        // gets default handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            boolean handled = false;
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                this.dismiss();
                handled = true;
            }

            return handled;
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if(this.dismissListener != null) {
            this.dismissListener.onDismissed(this, this.hasChanges);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "annotation", the key onViewCreated reads back on recreation.
        outState.putParcelable("annotation", this.annotation);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if(dialog != null && dialog.getWindow() != null && DeviceCapabilities.isLargeDisplay(this.getActivity())) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Portrait windows get 85% width by 70% height, landscape 50% by 85%. Example:
            // 1080x1920 gives 918x1344, and 1920x1080 gives 960x918.
            if(metrics.heightPixels > metrics.widthPixels) {
                dialog.getWindow().setLayout((int)((double)metrics.widthPixels * 0.85), (int)((double)metrics.heightPixels * 0.7));
            } else {
                dialog.getWindow().setLayout((int)((double)metrics.widthPixels * 0.5), (int)((double)metrics.heightPixels * 0.85));
            }
        }

        // The listener stays registered only between onStart and onStop, so updates while stopped
        // do not set hasChanges.
        if(this.fragment != null) {
            this.fragment.addOnAnnotationUpdatedListener(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if(this.fragment != null) {
            this.fragment.removeOnAnnotationUpdatedListener(this);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a recreated dialog has a saved reference; if no document is attached yet the
        // restore waits for attachFragmentAndRestore.
        if(savedInstanceState != null) {
            this.annotation = (AnnotationReference)savedInstanceState.getParcelable("annotation");
            this.restoreAnnotation();
        }

    }

    /**
     * Entry point after recreation: attaches first so annotationHost exists, then retries the
     * restore that onViewCreated may have skipped.
     */
    public void attachFragmentAndRestore(PdfFragment fragment, AnnotationEditSession2 editorCallbacks) {
        this.attachFragment(fragment, editorCallbacks);
        this.annotationHost = this.annotationHost;
        this.restoreAnnotation();
    }

    public final void setEditingAnnotation(PageAnnotation annotation) {
        // Passing the annotation already being edited changes nothing and does not call
        // onAnnotationSet again.
        if(this.annotation == null || !this.annotation.matchesAnnotation(annotation)) {
            this.annotation = new AnnotationReference(annotation);
            this.onAnnotationSet(annotation);
        }

    }

    /**
     * Subclass hook, called with the new annotation from setEditingAnnotation and with the
     * resolved one after a restore.
     */
    protected void onAnnotationSet(PageAnnotation annotation) {
    }

    /**
     * Requires a reference from setEditingAnnotation or a restore; resolves it against the given
     * host instead of the attached one.
     */
    public final MaybeTask<PageAnnotation> loadAnnotationFor(AnnotationHost annotationHost) {
        return this.annotation.resolveAnnotation(annotationHost);
    }

    protected AnnotationConfigRegistry getAnnotationConfiguration() {
        return this.annotationConfiguration;
    }

    protected AnnotationPreferences getAnnotationPreferences() {
        return this.annotationPreferences;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAnnotationCreated(PageAnnotation annotation) {
    }

    @Override
    public void onAnnotationRemoved(PageAnnotation annotation) {
    }

    @Override
    public void onAnnotationUpdated(PageAnnotation annotation) {
        // Updates to other annotations are ignored; only the edited one marks the dialog as
        // changed.
        if(this.annotation != null && this.annotation.matchesAnnotation(annotation)) {
            this.hasChanges = true;
        }
    }

    @Override
    public void onAnnotationZOrderChanged(int pageIndex, List<PageAnnotation> oldOrder, List<PageAnnotation> newOrder) {
    }

    public interface OnDismissListener {
        void onDismissed(AnnotationEditorDialog dialog, boolean hasChanges);
    }
}
