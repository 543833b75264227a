package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.framework.AnnotationView;
import com.pspdfkit.framework.AnnotationProvider;
import com.pspdfkit.framework.Recyclable;
import com.pspdfkit.framework.AnnotationBatch;
import com.pspdfkit.framework.AnnotationHost;
import com.pspdfkit.framework.FormAnnotationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.Annotation;
import lib.FormField;
import lib.SnapshotTask;
import lib.WidgetAnnotation;

/**
 * This is the container view for annotation views.
 */
public class AnnotationOverlayView extends BaseOverlayView implements Recyclable {

    private final PageLayout pageLayout;
    private final PageAnnotationManager annotationViewManager;

    private final Matrix pdfToViewMatrix = new Matrix();

    /**
     * Pending annotations have their views removed at the next flushPendingAnnotations. Hidden
     * annotations have views that were added invisible and become visible at that flush.
     */
    private final List<Annotation> pendingAnnotations = new ArrayList<>();
    private final List<Annotation> hiddenAnnotations = new ArrayList<>();

    AnnotationOverlayView(final PageLayout pageLayout, final PageAnnotationManager annotationViewManager) {
        super(pageLayout.getContext());
        this.pageLayout = pageLayout;
        this.annotationViewManager = annotationViewManager;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the given annotations from the pending list and attaches them to this overlay view.
     *
     * @param annotations annotations which should be attached
     * @param immediateRendering whether newly created views should be shown right away
     */
    public void removeAnnotations(final List<? extends Annotation> annotations, final boolean immediateRendering) {
        if (annotations.isEmpty()) {
            return;
        }
        // Pending entries are dropped first, so attachAnnotation no longer treats them as pending.
        pendingAnnotations.removeAll(annotations);
        for (Annotation annotation : annotations) {
            attachAnnotation(annotation, immediateRendering);
        }
    }

    @Override
    public void addView(final View child) {
        if (child instanceof FormAnnotationView) {
            // Form annotation views should always be under normal annotation views.
            super.addView(child, 0);
        } else {
            super.addView(child);
        }
    }

    /**
     * Removes the views of the given annotations from this overlay view, or marks the annotations
     * as pending if rendering is not immediate.
     *
     * @param annotations annotations which should be handled
     * @param immediateRendering whether the views should be removed right away
     */
    public void addAnnotations(final List<? extends Annotation> annotations, final boolean immediateRendering) {
        // With immediate rendering the views are removed now, and annotations without a view are
        // skipped. Otherwise the annotations are only queued for the next flush.
        if (immediateRendering) {
            for (Annotation annotation : annotations) {
                AnnotationView annotationView = findAnnotationView(annotation);
                if (annotationView != null) {
                    removeAnnotationView(annotationView);
                }
            }
        } else {
            pendingAnnotations.addAll(annotations);
        }
    }

    /**
     * Sets the given annotations for the page.
     *
     * @param annotations The annotations which should be set.
     * @param immediateRendering whether newly created views should be shown right away.
     */
    public void replaceAnnotations(final List<Annotation> annotations, final boolean immediateRendering) {
        // getAnnotations returns a fresh list, so removeAll does not touch the children. For
        // example, with {A, B} shown and {B, C} given, A is queued for removal, and B and C go
        // through attachAnnotation.
        final List<Annotation> p = getAnnotations();
        p.removeAll(annotations);
        addAnnotations(p, false);
        removeAnnotations(annotations, immediateRendering);
    }

    /**
     * @return The View associated with the given annotation or null if there is none.
     */
    public AnnotationView findAnnotationView(final Annotation annotation) {
        if (annotation == null) {
            return null;
        }
        // Matches by identity, not equals. A provider child matches if any of its annotations is
        // the given one.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AnnotationProvider) {
                for (Annotation candidate : (List<Annotation>) ((AnnotationProvider) child).getAnnotations()) {
                    if (annotation == candidate) {
                        return ((AnnotationView) child);
                    }
                }
            } else if (child instanceof AnnotationView && annotation == ((AnnotationView) child).getAnnotation()) {
                return ((AnnotationView) child);
            }
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the key first. Enter is handled here only if no child consumed it and this
        // overlay holds focus.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }

        if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER || !hasFocus()) {
            return false;
        }

        final View view = getFocusedChild();
        if (!(view instanceof AnnotationView)) {
            return false;
        }
        final AnnotationView annotationView = ((AnnotationView) view);
        // Both down and up of Enter are consumed while an annotation view has focus, but selection
        // happens only on ACTION_UP, so one press selects once.
        if (event.getAction() == KeyEvent.ACTION_UP && annotationView.getAnnotation() != null) {
            Annotation annotation = annotationView.getAnnotation();
            if (annotation instanceof WidgetAnnotation) {
                final WidgetAnnotation widgetAnnotation = (WidgetAnnotation) annotation;
                final AnnotationHost host = widgetAnnotation.host;
                final FormField formField;
                // A widget with a form field is selected through the form editor. Without a host
                // or field it is selected as a plain annotation.
                if (host == null) {
                    formField = null;
                } else {
                    formField = host.getFormProvider_2().getFormFieldForAnnotation(widgetAnnotation);
                }
                if (formField == null) {
                    pageLayout.getPageEditor().selectAnnotations(false, new Annotation[]{annotation});
                } else {
                    pageLayout.getFormEditor().selectFormField(formField);
                }
            } else {
                pageLayout.getPageEditor().selectAnnotations(false, new Annotation[]{annotation});
            }
        }
        return true;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The index is -1 when focused is not among these focusables, and the search then goes to
        // FocusFinder.
        List<View> focusables = getFocusables(FOCUS_FORWARD);
        int currentFocusIndex = focusables.indexOf(focused);

        // Let the parent handle focus moving past the first or last focusable view.
        if ((currentFocusIndex == 0 && direction == FOCUS_BACKWARD) ||
            (currentFocusIndex == focusables.size() - 1 && direction == FOCUS_FORWARD)) {
            return super.focusSearch(focused, direction);
        }

        // FocusFinder searches only inside this overlay. If it finds nothing, the parent continues
        // the search.
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        if (nextFocus != null) {
            return nextFocus;
        }
        return super.focusSearch(focused, direction);
    }


    public List<Annotation> getAnnotations() {
        // A new list is built on every call, so callers may modify it. A child holding several
        // annotations contributes all of them.
        List<Annotation> annotations = new ArrayList<>(getChildCount());
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AnnotationProvider) {
                annotations.addAll(((AnnotationProvider) child).getAnnotations());
            } else if (child instanceof AnnotationView) {
                annotations.add(((AnnotationView) child).getAnnotation());
            }
        }
        return annotations;
    }

    @Override
    public RectF getPdfRect() {
        return pageLayout.getPdfRect();
    }

    @Override
    public Matrix getPdfToViewTransformation(final Matrix transformationMatrix) {
        return pageLayout.getPdfToViewTransformation(transformationMatrix);
    }

    @Override
    public float getZoomScale() {
        return pageLayout.getZoomScale();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Child transforms are recomputed after every layout so they follow the page's size and
        // position.
        updateView();
    }

    @Override
    public void recycle() {
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            if (child instanceof AnnotationView) {
                removeAnnotationView((AnnotationView) child);
            }
        }
        // Both lists are cleared so a reused overlay starts with nothing pending or hidden.
        pendingAnnotations.clear();
        hiddenAnnotations.clear();
    }

    /**
     * Updates the transformation of all annotation views to match the current page transformation and zoom.
     */
    public void updateView() {
        // pdfToViewMatrix is passed in as the buffer for the result.
        Matrix matrix = getPdfToViewTransformation(pdfToViewMatrix);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AnnotationView) {
                ((AnnotationView) child).updateTransform(matrix, getZoomScale());
            }
        }
    }

    /**
     * Adds annotation to the list of pending annotations.
     *
     * @param annotation annotation which should be added
     */
    public void addPendingAnnotation(final Annotation annotation) {
        pendingAnnotations.add(annotation);
    }

    /**
     * Removes the views of all pending annotations and shows the views that were hidden until now.
     */
    public void flushPendingAnnotations() {
        // Pending views are removed before hidden views are shown. Both lists end empty.
        addAnnotations(pendingAnnotations, true);
        pendingAnnotations.clear();

        for (Annotation annotation : hiddenAnnotations) {
            final AnnotationView annotationView = findAnnotationView(annotation);
            if (annotationView != null) {
                // Annotations whose view is gone by now are skipped.
                annotationView.getView().setVisibility(View.VISIBLE);
            }
        }
        hiddenAnnotations.clear();
    }

    /**
     * Detaches an annotation view from its parent. The view is not recycled.
     *
     * @param annotation The annotation we want to detach the view for.
     * @return Reference to the detached view.
     */
    public AnnotationView detachAnnotationView(Annotation annotation) {
        final AnnotationView annotationView = findAnnotationView(annotation);
        if (annotationView != null) {
            // The view's actual parent is used. Unlike removeAnnotationView, the view manager is
            // not told.
            ViewGroup parent = (ViewGroup) annotationView.getView().getParent();
            if (parent != null) {
                parent.removeView(annotationView.getView());
            }
            return annotationView;
        }
        return null;
    }

    public void removePendingAnnotation(final Annotation annotation) {
        pendingAnnotations.remove(annotation);
        // Attached without immediate rendering, so a newly created view stays invisible until the
        // next flush.
        attachAnnotation(annotation, false);
    }

    public SnapshotTask createSnapshot() {
        // With no children, an empty snapshot task is returned without building a batch.
        if (getChildCount() == 0) {
            return SnapshotTask.empty();
        }
        return SnapshotTask.create(emitter ->
        {
            AnnotationBatch batch = new AnnotationBatch();

            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                // Only AnnotationView children go into the batch. The result reaches the emitter
                // when the batch commits.
                if (child instanceof AnnotationView) {
                    batch.add((AnnotationView) child);
                }
            }

            batch.commit(emitter::onSuccess);
        });
    }

    private void removeAnnotationView(final AnnotationView annotationView) {
        // The view leaves this overlay before the manager detaches it.
        removeView(annotationView.getView());
        annotationViewManager.detachView(annotationView);
    }

    /**
     * Returns true when the view was added hidden, none could be created, or removal was queued.
     * Returns false when a view is shown or refreshed now, belongs to another parent, waits as
     * pending, or was removed right away.
     */
    public boolean attachAnnotation(final Annotation annotation, boolean immediateRendering) {
        boolean overlayOnly = annotationViewManager.isOverlayOnly(annotation);
        boolean pending = pendingAnnotations.contains(annotation);

        // The annotation only exists in the overlay if it has a host.
        boolean hasHost = annotation.host != null && annotation.internal.getNativeAnnotation() != null;
        // Annotations without a host, or neither overlay-only nor pending, take the else branch:
        // their view is removed now or queued for removal.
        if (hasHost && (overlayOnly || pending)) {
            AnnotationView annotationView = annotationViewManager.getAnnotationView(annotation);
            if (annotationView != null && annotationView.getView().getParent() != this) {
                // The view of this annotation belongs to another parent.
                return false;
            }
            if (annotationView == null) {
                // Delay creating an annotation view if the annotation is only pending addition.
                if (pending) {
                    return false;
                }
                // Create the annotation view if it has not been created yet.
                annotationView = annotationViewManager.attachAnnotation(annotation);
                if (annotationView == null){
                    // No view could be created for this annotation.
                    return true;
                }
                addView(annotationView.getView());
                // The page layout is asked to lay out again so the new view is placed.
                pageLayout.requestLayout();
                if (!immediateRendering) {
                    annotationView.getView().setVisibility(View.INVISIBLE);
                    hiddenAnnotations.add(annotation);
                    return true;
                } else {
                    annotationView.getView().setVisibility(View.VISIBLE);
                }
            } else {
                // An existing view owned by this overlay is reset and refreshed rather than
                // recreated.
                annotationView.reset();
                annotationView.refresh();
            }
        } else {
            addAnnotations(Collections.singletonList(annotation), immediateRendering);
            return !immediateRendering;
        }
        return false;
    }

    public boolean attachAnnotationView(AnnotationView view) {
        // Adds the view only if no child already holds its annotation, and returns whether it was
        // added. addView keeps form views at the bottom.
        AnnotationView annotationView = findAnnotationView(view.getAnnotation());
        if (annotationView == null) {
            addView(view.getView());
            return true;
        }
        return false;
    }
}
