/*
 * Creates a note annotation where the user taps a page. onAttach captures the page layout, its
 * state and the page index, and must run before any touch. onTouchEvent records the raw position
 * on touch down; on a touch up within the touch slop of that position, it builds a note request
 * around the tap, fills it from the fragment's annotation preferences and adds it to the page
 * asynchronously. The result goes to a NoteAddedObserver on the main thread. Cancel, attach and
 * detach are reported to the annotation context, while the draw and transformation callbacks do
 * nothing.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.framework.views.page.PageChildView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import o.Completable;
import o.CompletableHook;
import o.NoteAnnotationRequest;
import o.ObjectHelper;
import o.PageState;
import o.RxPlugins;
import o.Scheduler;

public class NoteCreationTool implements AnnotationCreationHandler {
    final AnnotationContext annotationContext;
    private AnnotationToolVariant annotationToolVariant;
    private Context context;
    private Point touchDownPoint;
    private int pageIndex;
    PageLayout pageLayout;
    PageState pageState;

    @Override
    public boolean hasActiveEdit() {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public void onTransformationChanged(Matrix matrix) {
    }

    public NoteCreationTool(AnnotationContext annotationContext, AnnotationToolVariant annotationToolVariant) {
        this.annotationContext = annotationContext;
        this.annotationToolVariant = annotationToolVariant;
        this.context = annotationContext.getContext();
    }

    @Override
    public AnnotationTool getActiveAnnotationTool() {
        return AnnotationTool.NOTE;
    }

    @Override
    public AnnotationToolVariant getActiveAnnotationToolVariant() {
        return this.annotationToolVariant;
    }

    @Override
    public AnnotationGroup getAnnotationGroup() {
        return AnnotationGroup.NOTE_ANNOTATIONS;
    }

    @Override
    public boolean onCancel() {
        this.annotationContext.onModeCancelled(this);
        return false;
    }

    @Override
    public void onAttach(PageChildView pageChildView) {
        this.pageLayout = pageChildView.getParentView();
        this.pageState = this.pageLayout.getState().getPageState();
        this.pageIndex = this.pageLayout.getState().getPageIndex();
        this.annotationContext.onModeAttached(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 1 is touch up. The tap counts only when a touch down was recorded and the raw
        // finger position stayed within the touch slop. Otherwise the event falls through and, not
        // being a touch down, returns false, leaving the recorded point in place.
        if (motionEvent.getActionMasked() == 1) {
            Point point = this.touchDownPoint;
            if (point != null && !UiUtils.isBeyondTouchSlop(this.context, point.x, this.touchDownPoint.y, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                // Starts as a zero-size rect at the tap in view coordinates. After conversion to
                // PDF coordinates, inset(-16, -16) grows it by 16 on each side, so a tap at PDF x
                // 100 gives left 84 and right 116.
                RectF rectF = new RectF(motionEvent.getX(), motionEvent.getY(), motionEvent.getX(), motionEvent.getY());
                CoordinateTransformer.toPdfRect(rectF, this.pageLayout.getPdfToViewTransformation((Matrix) null));
                rectF.inset(-16.0f, -16.0f);
                // The note text starts empty, and the icon comes from the preferences for this
                // tool variant. prepareAnnotation sees the request before the color is set.
                NoteAnnotationRequest noteAnnotationRequest = new NoteAnnotationRequest(this.pageIndex, rectF, "", this.annotationContext.getFragment().getAnnotationPreferences().getNoteAnnotationIcon(AnnotationTool.NOTE, this.annotationToolVariant));
                this.annotationContext.prepareAnnotation(noteAnnotationRequest);
                int color = this.annotationContext.getFragment().getAnnotationPreferences().getColor(AnnotationTool.NOTE, this.annotationToolVariant);
                // The preferred color is stored with its alpha forced to full, so a translucent
                // preference still yields an opaque note.
                noteAnnotationRequest.properties.set(10, Integer.valueOf(UiUtils.withFullAlpha(color)));
                // Adds the note on a background scheduler and observes the result on the main thread,
                // applying the completable assembly hook after each step.
                Completable addAnnotation = this.pageState.getAnnotationProvider().addAnnotationToPageAsync(noteAnnotationRequest);
                Scheduler backgroundScheduler = ServiceLocator.getSchedulers().getBackgroundScheduler();
                ObjectHelper.requireNonNull(backgroundScheduler, "scheduler is null");
                Completable subscribeOn = new CompletableSubscribeOn(addAnnotation, backgroundScheduler);
                CompletableHook subscribeOnHook = RxPlugins.onCompletableAssembly;
                Completable hookedSubscribeOn = subscribeOnHook != null
                        ? (Completable) RxPlugins.apply(subscribeOnHook, subscribeOn) : subscribeOn;
                Scheduler mainThread = AndroidSchedulers.mainThread();
                ObjectHelper.requireNonNull(mainThread, "scheduler is null");
                Completable observeOn = new CompletableObserveOn(hookedSubscribeOn, mainThread);
                CompletableHook observeOnHook = RxPlugins.onCompletableAssembly;
                (observeOnHook != null ? (Completable) RxPlugins.apply(observeOnHook, observeOn) : observeOn)
                        .subscribe(new NoteAddedObserver(this, noteAnnotationRequest));
                // Clearing the down point stops a later touch up without a new touch down from
                // adding another note.
                this.touchDownPoint = null;
                return true;
            }
        }
        // Action 0 is touch down. Any other action, such as a move, is not consumed.
        if (motionEvent.getActionMasked() != 0) {
            return false;
        }
        this.touchDownPoint = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        return true;
    }

    @Override
    public boolean onDetach() {
        this.annotationContext.onModeDetached(this);
        return false;
    }
}
