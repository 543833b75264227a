/*
 * Wraps the annotation operations of a controller it builds itself, so their results arrive on the
 * Android main thread and end with user feedback. Each reactive method takes the controller's
 * source, applies observeOn with the main-thread scheduler, and passes the result through a static
 * hook on ParcelableVolumeInfo when one is set. It then attaches callbacks and returns the chain
 * to the caller. The two mergeChild methods show a toast on completion. The two totalCount methods
 * select the emitted annotation in the fragment, report it as changed and show a toast.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.PointF;
import android.widget.Toast;

import com.pspdfkit.ui.PdfFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import o.Name2;
import o.ParcelableVolumeInfo;
import o.containedType;
import o.containedTypeCount;
import o.isFinal;
import o.maxCollisionLength;
import o.mergeChild;
import o.removeAndRecycleView;
import o.totalCount;

public class AnnotationActionHandler implements v0 {
    private final Context context;
    private final w0 copyPasteController;
    private final PdfFragment fragment;

    public AnnotationActionHandler(Context context, PdfFragment pdfFragment, sf annotationEditSession2) {
        // Only the application context is kept, so the handler holds no reference to the context
        // passed in. This context serves both the toasts and the controller.
        this.context = context.getApplicationContext();
        this.fragment = pdfFragment;
        // The controller is built here from the fragment's configuration and the given session, so
        // each handler has its own controller.
        this.copyPasteController = new w0(this.context, pdfFragment.getConfiguration(), annotationEditSession2);
    }

    /**
     * Forwards the listener to the controller; the handler keeps no copy of it.
     */
    public void setDocumentListener(ha annotationHost) {
        this.copyPasteController.a(annotationHost);
    }

    @Override
    public mergeChild a(removeAndRecycleView annotation) {
        mergeChild completable = this.copyPasteController.a(annotation);
        maxCollisionLength scheduler = AndroidSchedulers.mainThread();
        isFinal.write(scheduler, "scheduler is null");
        // Observing on the main thread lets the toast callback below touch the UI, because
        // callbacks attached after this point receive their signals on that thread.
        mergeChild observed = new CompletableObserveOn(completable, scheduler);
        containedType hook = ParcelableVolumeInfo.write;
        // When the static hook is null, the observed source is used unchanged.
        mergeChild assembled = hook != null
                ? (mergeChild) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(hook, observed) : observed;
        // Only completion produces feedback. The subscribe and error slots get empty consumers, so
        // a failure shows nothing here. A duration of 0 is Toast.LENGTH_SHORT.
        Name2 onComplete = () -> Toast.makeText(this.context, 2132017430, 0).show();
        containedTypeCount onSubscribe = Functions.emptyConsumer();
        containedTypeCount onError = Functions.emptyConsumer();
        Name2 emptyAction = Functions.EMPTY_ACTION;
        return assembled.IconCompatParcelizer(onSubscribe, onError, onComplete, emptyAction, emptyAction, Functions.EMPTY_ACTION);
    }

    @Override
    public mergeChild b(removeAndRecycleView annotation) {
        // Same chain as the other mergeChild method; only the controller call and the toast string
        // differ.
        mergeChild completable = this.copyPasteController.b(annotation);
        maxCollisionLength scheduler = AndroidSchedulers.mainThread();
        isFinal.write(scheduler, "scheduler is null");
        mergeChild observed = new CompletableObserveOn(completable, scheduler);
        containedType hook = ParcelableVolumeInfo.write;
        mergeChild assembled = hook != null
                ? (mergeChild) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(hook, observed) : observed;
        Name2 onComplete = () -> Toast.makeText(this.context, 2132017433, 0).show();
        containedTypeCount onSubscribe = Functions.emptyConsumer();
        containedTypeCount onError = Functions.emptyConsumer();
        Name2 emptyAction = Functions.EMPTY_ACTION;
        return assembled.IconCompatParcelizer(onSubscribe, onError, onComplete, emptyAction, emptyAction, Functions.EMPTY_ACTION);
    }

    @Override
    public boolean a() {
        // Plain delegation; no scheduler is involved because the boolean is returned directly.
        return this.copyPasteController.a();
    }

    @Override
    public totalCount<removeAndRecycleView> a(int i) {
        totalCount<removeAndRecycleView> maybe = this.copyPasteController.a(i);
        maxCollisionLength scheduler = AndroidSchedulers.mainThread();
        isFinal.write(scheduler, "scheduler is null");
        totalCount<removeAndRecycleView> observed = new MaybeObserveOn<>(maybe, scheduler);
        // The totalCount methods read a different hook field, MediaBrowserCompat$MediaItem, than
        // the mergeChild methods do.
        containedType hook = ParcelableVolumeInfo.MediaBrowserCompat$MediaItem;
        // The lambda receives the annotation emitted by the source. It selects the annotation
        // first, then reports it as changed, then shows a toast; the toast id differs from the two
        // completion toasts.
        return (hook != null ? (totalCount<removeAndRecycleView>) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(hook, observed) : observed)
                .RemoteActionCompatParcelizer(annotation -> {
                    this.fragment.setSelectedAnnotation(annotation);
                    this.fragment.notifyAnnotationHasChanged(annotation);
                    Toast.makeText(this.context, 2132017441, 0).show();
                });
    }

    @Override
    public totalCount<removeAndRecycleView> a(int i, PointF pointF) {
        // Same chain as a(int), except the controller also receives the point, unchanged.
        totalCount<removeAndRecycleView> maybe = this.copyPasteController.a(i, pointF);
        maxCollisionLength scheduler = AndroidSchedulers.mainThread();
        isFinal.write(scheduler, "scheduler is null");
        totalCount<removeAndRecycleView> observed = new MaybeObserveOn<>(maybe, scheduler);
        containedType hook = ParcelableVolumeInfo.MediaBrowserCompat$MediaItem;
        return (hook != null ? (totalCount<removeAndRecycleView>) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(hook, observed) : observed)
                .RemoteActionCompatParcelizer(annotation -> {
                    this.fragment.setSelectedAnnotation(annotation);
                    this.fragment.notifyAnnotationHasChanged(annotation);
                    Toast.makeText(this.context, 2132017441, 0).show();
                });
    }
}
