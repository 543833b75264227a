/*
 * Keeps one page's annotation overlay and its rendered page content in step. Annotations arrive
 * from the document's annotation provider (reloadAnnotations, then fetchAnnotations, then
 * updateOverlay) or through the add, remove, show, hide and user-list calls. Each path uses
 * isVisibleOnPage to decide whether an annotation belongs on the overlay as a view or in the
 * PageState that the page render draws, and then moves it between the two. All re-renders go
 * through renderPage, which chains an overlay snapshot, optional page-data loading and a page
 * refresh, then flushes pending overlay annotations and runs a callback. bindPage2 must run before
 * any call that reads the page state, and recycle clears the shared lists, flags and subscriptions
 * so the manager can be bound again.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.AnnotationView;
import com.pspdfkit.framework.Recyclable;
import com.pspdfkit.framework.AnnotationRenderer;
import com.pspdfkit.framework.PageRenderer;
import com.pspdfkit.framework.AnnotationViewManager;
import com.pspdfkit.framework.AnnotationHelper;
import com.pspdfkit.framework.FormAnnotationView;
import com.pspdfkit.framework.AnnotationListUtils;
import com.pspdfkit.framework.UiUtils;
import com.pspdfkit.framework.RxUtils;
import com.pspdfkit.framework.ServiceLocator;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.internal.operators.completable.CompletableDoFinally;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import o.Action;
import o.Annotation;
import o.CompositeDisposable;
import o.Completable;
import o.Consumer;
import o.Disposable;
import o.Function;
import o.ObjectHelper;
import o.RxJavaPlugins;
import o.Scheduler;
import o.Schedulers;
import o.Single;
import o.SingleDoOnSuccess;

/**
 * Implements Recyclable so a pooled page can be cleared with recycle and then bound again with
 * bindPage2.
 */
public class PageAnnotationManager implements Recyclable {

    /**
     * Keys viewsBySource: the USER list is replaced by setUserAnnotations, and the INTERNAL list
     * is changed one annotation at a time by addAnnotation and removeAnnotation, so replacing one
     * list leaves the other untouched.
     */
    enum AnnotationSource {
        USER,
        INTERNAL
    }

    /**
     * Callback invoked once an annotation change on this page has been applied.
     */
    public interface Callback2 {

        /**
         * Called after the annotation change has finished executing.
         */
        void onComplete();

    }

    private final PageLayout pageLayout;
    /**
     * Several paths cast this to AnnotationViewManager, so those paths throw ClassCastException if
     * a different AnnotationRenderer implementation is passed in.
     */
    private final AnnotationRenderer viewFactory;

    /**
     * The enabled annotation types.
     */
    private final EnumSet<AnnotationType> enabledTypes = EnumSet.noneOf(AnnotationType.class);

    /**
     * The annotations added to this page, by source.
     */
    private final Map<AnnotationSource, List<Annotation>> viewsBySource = new HashMap<>();

    /**
     * Annotations that have been attached as views.
     */
    private final List<Annotation> recentViews = new ArrayList<>();

    /**
     * Computed once from the configuration. reloadAnnotations always enables these types on the
     * page state, and isSupported always accepts them.
     */
    private final EnumSet<AnnotationType> supportedTypes;

    /**
     * Set when hideAnnotation or showAnnotation changes the page state rather than the overlay.
     * While it is true, updateAnnotations animates any annotation that is not on the overlay. An
     * animated renderPage resets it in its finally step.
     */
    private boolean refreshPending;

    /**
     * Annotations collected by scheduleRender during the debounce window; the list is refreshed as
     * one batch and then cleared.
     */
    private final List<Annotation> pendingRenders = new ArrayList<>();

    /**
     * The current provider load. scheduleRender checks it so it does not patch the page state
     * while a full load is still running.
     */
    private Disposable loadDisposable;

    /**
     * The currently active views that are loaded.
     */
    private List<AnnotationView> annotationViews = new ArrayList<>();

    /**
     * The pending debounced refresh from scheduleRender; each new request disposes it and replaces
     * it.
     */
    private Disposable renderDisposable;

    /**
     * Every subscription created in this class is passed to this container, including loads,
     * renders, timers and snapshots.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The view containing all the active annotation views.
     */
    final AnnotationOverlayView overlay;

    /**
     * Set in bindPage2 and used only by renderPage, to report a render that was requested with
     * renderSnapshot.
     */
    private PageListener listener;

    /**
     * Null until bindPage2 and read only through getPageState. recycle does not reset it.
     */
    private PageLayout.PageState pageState;

    /**
     * True after show, or after attachAnnotation reloads for an enabled type, and false after
     * recycle. It feeds the immediate flag in setUserAnnotations and the animate flag in
     * addToSource.
     */
    private boolean visible = false;

    /**
     * Annotations hidden by hideAnnotation and not shown again yet. Being in this list also makes
     * an annotation count as supported in isSupported.
     */
    private final List<Annotation> deferredViews = new ArrayList<>();

    /**
     * Enabled types start at the library defaults. The overlay is created once here and reused
     * across bindings; bindPage2 only moves it to the current parent.
     */
    PageAnnotationManager(PageLayout pageLayout, PdfConfiguration pdfConfiguration, AnnotationRenderer viewFactory) {
        this.pageLayout = pageLayout;
        this.supportedTypes = UiUtils.getSupportedAnnotationTypes(pdfConfiguration);
        this.viewFactory = viewFactory;
        enabledTypes.addAll(AnnotationListUtils.defaultTypes);

        this.overlay = new AnnotationOverlayView(pageLayout, this);
    }

    /**
     * Stores the listener and state, attaches the overlay to this layout hidden until show is
     * called, then starts an asynchronous load of the page's annotations.
     */
    void bindPage2(PageLayout.PageState state, PageListener listener) {
        this.listener = listener;
        this.pageState = state;

        // Always start hidden.
        overlay.setVisibility(View.INVISIBLE);
        // Detach the overlay from any previous parent.
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        // The overlay is removed from any previous parent first because an Android View can have
        // only one parent, and addView throws IllegalStateException if it already has one.
        pageLayout.addView(overlay);

        reloadAnnotations();
    }

    /**
     * Replaces the whole USER list. The input is normalized, and the method returns early if the
     * result equals the current list. Otherwise the old list is removed without rendering and the
     * new list is added; a render is requested only when forceRefresh is set.
     */
    public void setUserAnnotations(final List<Annotation> newAnnotations, final boolean forceRefresh) {
        // This is the live list stored in the map, not a copy. removeFromSource therefore receives
        // the same object and takes its copy-then-clear branch.
        List<Annotation> oldAnnotations = getViewsForSource(AnnotationSource.USER);
        List<Annotation> finalNewAnnotations = AnnotationListUtils.normalizeList(newAnnotations);
        // Return if there is no difference between the annotations.
        if (oldAnnotations.equals(finalNewAnnotations)) {
            return;
        }

        if (!oldAnnotations.isEmpty()) {
            removeFromSource(AnnotationSource.USER, oldAnnotations, false, null);
        }
        // Passes !visible as the immediate flag for the overlay removal and false for render, so
        // adding the new list never starts a render by itself.
        addToSource(AnnotationSource.USER, finalNewAnnotations, !visible, false, null);
        if (forceRefresh) {
            renderPage(visible, false, true, null);
        }
    }

    /**
     * Runs updateAnnotations with attachment checking on, so a snapshot render can be requested,
     * and with tile invalidation off.
     */
    public void refreshAnnotations(List<? extends Annotation> annotations, boolean resetNativeIds, Callback2 callback) {
        updateAnnotations(annotations, resetNativeIds, true, false, callback);
    }

    /**
     * Hides each annotation first, then re-renders with tile invalidation on. The callback fires
     * after that render completes.
     */
    public void hideAnnotations(List<? extends Annotation> annotations, Callback2 callback) {
        for (Annotation annotation : annotations) {
            hideAnnotation(annotation);
        }

        updateAnnotations(annotations, false, false, true, callback);
    }

    /**
     * Calling this twice for the same annotation does nothing the second time. An overlay
     * annotation is handed to overlay.addPendingAnnotation, and renderPage later calls
     * flushPendingAnnotations when it completes. Any other annotation is added to the page state,
     * and refreshPending marks that the next update should animate.
     */
    public void hideAnnotation(final Annotation annotation) {
        if (deferredViews.contains(annotation)) {
            return;
        }
        deferredViews.add(annotation);
        if (isVisibleOnPage(annotation)) {
            overlay.addPendingAnnotation(annotation);
        } else {
            getPageState().addAnnotation(annotation);
            refreshPending = true;
        }
    }

    public void showAnnotations(List<? extends Annotation> annotations, Callback2 callback) {
        for (Annotation annotation : annotations) {
            showAnnotation(annotation);
        }

        updateAnnotations(annotations, false, false, true, callback);
    }

    /**
     * Counterpart of hideAnnotation: it only acts on annotations that hideAnnotation deferred, and
     * it undoes the same overlay or page-state change.
     */
    public void showAnnotation(final Annotation annotation) {
        if (!this.deferredViews.contains(annotation)) {
            return;
        }
        this.deferredViews.remove(annotation);
        if (isVisibleOnPage(annotation)) {
            overlay.removePendingAnnotation(annotation);
        } else {
            getPageState().removeAnnotation(annotation);
            refreshPending = true;
        }
    }

    /**
     * Decides whether an annotation goes on the overlay; updateOverlay places exactly these there,
     * and the others are left to the page state. The checks run in order: an annotation in
     * recentViews gives false, then a zero-size box gives false, then AutoCAD SHX text gives
     * false, then an enabled type gives true, and finally membership in any source list gives
     * true. For example, an annotation of a disabled type added with addAnnotation is still true
     * because the INTERNAL list holds it.
     */
    public boolean isVisibleOnPage(Annotation annotation) {
        if (recentViews.contains(annotation)) {
            return false;
        }

        RectF bbox = annotation.getBoundingBox((RectF) null);
        // For example, a horizontal line whose box is 50 wide and 0 high returns false here,
        // before its type is considered.
        if (bbox.width() == 0 || bbox.height() == 0) {
            return false;
        }
        if (AnnotationHelper.isAutoCadShxText(annotation)) {
            return false;
        }
        if (isTypeEnabled(annotation.getType())) {
            return true;
        }
        // Reached only for types that are not enabled. Map entries that are null are skipped.
        for (List<Annotation> annotations : viewsBySource.values()) {
            if (annotations != null && annotations.contains(annotation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * updateAnnotations uses this to choose animation, and removeViews uses it to decide whether a
     * removed view may be cached.
     */
    public boolean isOverlayOnly(Annotation annotation) {
        // True for standalone annotations whose type is not supported on this page.
        return !isSupported(annotation) && AnnotationHelper.isStandalone(annotation);
    }

    /**
     * Handles one changed annotation. Annotations belonging to another page are ignored, and
     * annotations under edit are deselected. An overlay annotation is added to the page state if
     * missing and re-attached, and when that attach reports a render is needed, the refresh is
     * debounced. Annotations that are not on the overlay only trigger a plain page refresh.
     */
    void scheduleRender(Annotation annotation) {
        // Property 1 holds the page index of the annotation.
        if (annotation.propertyManager.getInteger(1, Integer.MIN_VALUE).intValue() !=
                getPageState().getPageIndex()) {
            return;
        }

        // Annotations that are currently being edited are deselected instead.
        if (pageLayout.getPageEditor().getEditableAnnotations().contains(annotation) &&
                AnnotationEditorHelper.canEdit(annotation)) {
            pageLayout.getPageEditor().deselect(annotation);
            return;
        }

        boolean visible = isVisibleOnPage(annotation);
        if (visible) {
            // If we're loading annotations from doc we cannot safely update the page. Reload all in this case.
            if (loadDisposable != null && !loadDisposable.isDisposed()) {
                // The reload rebuilds the overlay from the provider's full list, so this change is
                // picked up there.
                reloadAnnotations();
            } else {
                if (!getPageState().containsAnnotation(annotation)) {
                    getPageState().addAnnotation(annotation);
                }

                // Only a true result from overlay.attachAnnotation leads to a render request.
                boolean rendering = overlay.attachAnnotation(annotation, false);
                if (rendering) {
                    pendingRenders.add(annotation);
                    // Disposing the previous timer restarts the 100 ms window while pendingRenders
                    // keeps growing. For example, three changes 30 ms apart produce a single
                    // refresh of all three, about 100 ms after the last change.
                    RxUtils.dispose(renderDisposable);
                    renderDisposable = null;
                    Completable timer = Completable.timer(100L, TimeUnit.MILLISECONDS);
                    Scheduler timerScheduler = Schedulers.AudioAttributesCompatParcelizer();
                    ObjectHelper.requireNonNull(timerScheduler, "scheduler is null");
                    Completable delayed = new CompletableSubscribeOn(timer, timerScheduler);
                    // Each hand-built wrapper goes through RxJavaPlugins.onCompletableAssembly
                    // when a hook is set, as the RxJava operators themselves do, so global
                    // assembly hooks still see it.
                    Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
                    if (assemblyHook != null) {
                        delayed = (Completable) RxJavaPlugins.apply(assemblyHook, delayed);
                    }
                    Scheduler mainThread = AndroidSchedulers.mainThread();
                    ObjectHelper.requireNonNull(mainThread, "scheduler is null");
                    // The completion is observed on the Android main thread because refreshViews
                    // touches views and the overlay.
                    Completable observed = new CompletableObserveOn(delayed, mainThread);
                    assemblyHook = RxJavaPlugins.onCompletableAssembly;
                    if (assemblyHook != null) {
                        observed = (Completable) RxJavaPlugins.apply(assemblyHook, observed);
                    }
                    renderDisposable = observed.subscribe(() -> {
                        // The live pendingRenders list is refreshed, and clear is passed as the
                        // completion callback, so the batch is emptied only after that render
                        // finishes.
                        refreshViews(pendingRenders, pendingRenders::clear);
                    });
                    disposables.read(renderDisposable);
                }
            }
        } else {
            // Annotations that are not on the overlay are drawn as part of the page, so the page
            // render itself is refreshed.
            pageLayout.refreshRendering(null);
        }
    }

    /**
     * Clears the batching, deferred and attached lists and refreshPending, resets enabled types to
     * the defaults, drops both source lists, recycles the overlay and takes it off the layout, and
     * passes each tracked view to viewFactory.attachPresenter before forgetting them. pageState
     * and listener stay until the next bindPage2.
     */
    @Override
    public void recycle() {
        visible = false;
        disposables.IconCompatParcelizer();

        pendingRenders.clear();
        deferredViews.clear();
        refreshPending = false;

        recentViews.clear();

        enabledTypes.clear();
        enabledTypes.addAll(AnnotationListUtils.defaultTypes);

        viewsBySource.clear();
        overlay.recycle();
        pageLayout.removeView(overlay);

        for (AnnotationView annotationView : annotationViews) {
            viewFactory.attachPresenter(annotationView);
        }
        annotationViews.clear();
    }

    /**
     * Looks on the overlay first, then in the tracked views. The tracked views are matched by
     * identity (==), not by equals.
     */
    public AnnotationView getAnnotationView(Annotation annotation) {
        AnnotationView annotationView = overlay.findAnnotationView(annotation);
        if (annotationView != null) {
            return annotationView;
        }
        for (AnnotationView view : annotationViews) {
            if (annotation == view.getAnnotation()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Takes the annotation's view off the overlay and reuses it if it is reusable. A view that is
     * not reusable is released through detachView, and a new presenter with platform rendering is
     * created. The view is tracked only once. If the annotation is in recentViews, it moves to the
     * front, where detachView's search looks first.
     */
    AnnotationView getOrCreateView(Annotation annotation) {
        AnnotationView view = overlay.detachAnnotationView(annotation);
        if (view == null || !view.isReusable()) {
            if (view != null) {
                detachView(view);
            }
            view = viewFactory.createPresenter(annotation, AnnotationOverlayRenderStrategy.Strategy.PLATFORM_RENDERING);
        }
        if (!annotationViews.contains(view)) {
            annotationViews.add(view);
        }

        if (recentViews.contains(annotation)) {
            recentViews.remove(annotation);
            recentViews.add(0, annotation);
        }

        return view;
    }

    /**
     * Makes the overlay visible.
     */
    void show() {
        // Undoes the INVISIBLE state set in bindPage2. Afterwards, addToSource renders without
        // animation and user-list overlay changes stop being immediate.
        visible = true;
        overlay.setVisibility(View.VISIBLE);
        overlay.requestLayout();
    }

    /**
     * Uses the same flags as show and hide: no hiding, no attachment check, and tiles invalidated.
     */
    private void refreshViews(List<? extends Annotation> annotations, Callback2 callback) {
        updateAnnotations(annotations, false, false, true, callback);
    }

    /**
     * When render is false, immediate is true, so the overlay removal is not tied to a render.
     * When render is true, addToSource renders after the change.
     */
    public void addAnnotation(final Annotation annotation, boolean render, Callback2 callback) {
        addToSource(AnnotationSource.INTERNAL, Collections.singletonList(annotation), !render, render, callback);
    }

    /**
     * Always renders, animated, if the removal changed anything.
     */
    public void removeAnnotation(final Annotation annotation, Callback2 callback) {
        removeFromSource(AnnotationSource.INTERNAL, Collections.singletonList(annotation), true, callback);
    }

    /**
     * Deferred annotations count as supported, so syncState keeps them in the page state while
     * they are hidden.
     */
    private boolean isSupported(Annotation annotation) {
        return supportedTypes.contains(annotation.getType()) || deferredViews.contains(annotation);
    }

    /**
     * Makes the annotations list backing the page state contain/not contain the annotation passed in depending on
     * visibility on the page.
     * If state was changed, we need to redraw the page.
     */
    private boolean syncState(Annotation annotation) {
        PageLayout.PageState state = getPageState();
        // For example, an unsupported type that isVisibleOnPage rejects, and that is currently in
        // the state, is removed and true is returned so the caller can render.
        if (isSupported(annotation) || isVisibleOnPage(annotation)) {
            if (!state.containsAnnotation(annotation)) {
                state.addAnnotation(annotation);
                return true;
            }
        } else {
            if (state.containsAnnotation(annotation)) {
                state.removeAnnotation(annotation);
                return true;
            }
        }
        return false;
    }

    /**
     * Applied to each list the provider emits on the main thread. The page state is synced first.
     * Then the overlay set is compared by content: a list of the same size with one annotation
     * swapped sets hasNewAnnotations, and a list with one annotation fewer changes the size. A
     * list that differs only in order causes no replacement.
     */
    private Consumer<? super List<Annotation>> updateOverlay() {
        return (Consumer<List<Annotation>>) annotations -> {
            // Find out if we need visible changes
            for (Annotation annotation : annotations) {
                // The return value is ignored here; the replacement render below, when it happens,
                // redraws the page anyway.
                syncState(annotation);
            }

            List<Annotation> oldAnnotations = overlay.getAnnotations();
            List<Annotation> newAnnotations = new ArrayList<>();

            boolean hasNewAnnotations = false;

            // Display all fetched annotations:
            for (Annotation annotation : annotations) {
                if (isVisibleOnPage(annotation)) {
                    newAnnotations.add(annotation);
                    hasNewAnnotations |= !oldAnnotations.contains(annotation);
                }
            }

            // No need to replace annotations if they are the same.
            if (hasNewAnnotations || newAnnotations.size() != oldAnnotations.size()) {
                boolean wasVisible = visible;
                overlay.replaceAnnotations(newAnnotations, !wasVisible);
                // The overlay reports ready only after the render completes, and the else branch
                // reports it at once, so pageLayout is told on both paths.
                renderPage(visible, false, true, pageLayout::onAnnotationOverlayReady);
            } else {
                // If we skip making a new render request, let the page layout know that the
                // overlays are ready.
                pageLayout.onAnnotationOverlayReady();
            }
        };
    }

    /**
     * Filtering happens before the comparison, so a set that equals the current one after
     * filtering does not trigger a reload.
     */
    public void setEnabledTypes(EnumSet<AnnotationType> types) {
        types = AnnotationListUtils.filterEnabledTypes(types);

        if (enabledTypes.equals(types)) {
            return;
        }

        enabledTypes.clear();
        enabledTypes.addAll(types);

        reloadAnnotations();
    }

    /**
     * Recomputes which types the page state draws, then subscribes a fresh provider load that
     * feeds updateOverlay. It is called from bindPage2, setEnabledTypes, scheduleRender during a
     * running load, and attachAnnotation.
     */
    private void reloadAnnotations() {
        // Drop a load that is still running.
        if (loadDisposable != null && disposables.AudioAttributesCompatParcelizer(loadDisposable)) {
            loadDisposable.dispose();
        }
        // Collect the types of annotations that have been attached as views.
        EnumSet<AnnotationType> existingCustomAnnotationTypes = EnumSet.noneOf(AnnotationType.class);
        for (Annotation annotation : recentViews) {
            existingCustomAnnotationTypes.add(annotation.getType());
        }

        PageLayout.PageState state = getPageState();
        for (final AnnotationType type : EnumSet.allOf(AnnotationType.class)) {
            // A type is enabled on the page state when it is supported, or when it is enabled
            // and no annotation of that type has been attached as a view.
            if (supportedTypes.contains(type) || (isTypeEnabled(type) && !existingCustomAnnotationTypes.contains(type))) {
                state.enableType(type);
            } else {
                state.disableType(type);
            }
        }

        // The fetch emits on the main thread, so updateOverlay runs there. No error handler is
        // needed because fetchAnnotations turns provider errors into an empty stream.
        loadDisposable = fetchAnnotations().doOnNext(updateOverlay()).subscribe();
        disposables.read(loadDisposable);
    }

    /**
     * On a provider error the stream completes without emitting, so the overlay keeps whatever it
     * showed before.
     */
    private Observable<List<Annotation>> fetchAnnotations() {
        return getPageState().getDocument().getAnnotationProvider()
                .getAnnotationsAsync(getPageState().getPageIndex())
                .onErrorResumeNext(Observable.empty())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every page-state access goes through this method, so calling before bindPage2 fails loudly
     * instead of with a NullPointerException.
     */
    private PageLayout.PageState getPageState() {
        if (pageState == null) {
            throw new IllegalStateException("State can only be accessed after the page has been bound using bindPage().");
        }
        return pageState;
    }

    /**
     * Synchronizes the annotations with their native objects and re-renders the page as needed.
     * If {@code hideOverlayViews} is set, matching annotations are taken off the overlay until the render completes.
     */
    private void updateAnnotations(List<? extends Annotation> annotations, boolean hideOverlayViews, boolean checkAttached, boolean invalidateTiles, Callback2 callback) {
        List<Annotation> hiddenAnnotations = new ArrayList<>(hideOverlayViews ? annotations.size() : 0);
        boolean renderSnapshot = false;
        boolean animate = false;

        for (Annotation annotation : annotations) {
            // Native objects are synced before any render is requested, so the render reads
            // current property values.
            annotation.internal.synchronizeToNativeObjectIfAttached();
            // A snapshot render is requested only when checking is on and the annotation is not a
            // file type, has an attachment and has a native annotation. renderPage then reports
            // onPageRendered.
            if (checkAttached && !PageRenderer.fileAnnotationTypes.contains(annotation.getType()) &&
                    annotation.attachment != null &&
                    annotation.internal.getNativeAnnotation() != null) {
                renderSnapshot = true;
            }
            boolean visibleOnPage = isVisibleOnPage(annotation);
            // Any annotation that needs an animated refresh makes the whole update animate.
            animate |= !visibleOnPage && (refreshPending || isOverlayOnly(annotation));
            if (hideOverlayViews && !visibleOnPage && AnnotationListUtils.isOverlayRenderable(annotation)) {
                hiddenAnnotations.add(annotation);
            }
        }

        if (!hiddenAnnotations.isEmpty()) {
            // These are taken off the overlay with the immediate flag set and put back by the
            // completion wrapper below, before the caller's callback runs.
            overlay.removeAnnotations(hiddenAnnotations, true);
        }
        // When nothing was hidden, the caller's callback, possibly null, is passed straight
        // through; otherwise a wrapper re-adds the hidden annotations first.
        renderPage(animate, renderSnapshot, invalidateTiles, !hiddenAnnotations.isEmpty() ? () -> {
            overlay.addAnnotations(hiddenAnnotations, true);
            if (callback != null) {
                callback.onComplete();
            }
        } : callback);
    }

    /**
     * Appends new annotations to the source list and skips duplicates. Those that are not on the
     * overlay go into the page state and are removed from the overlay. A render happens only if
     * render is set and something changed. Passing the live list itself returns immediately.
     */
    private void addToSource(AnnotationSource source, List<? extends Annotation> newAnnotations, boolean immediate, boolean render, Callback2 callback) {
        List<Annotation> currentAnnotations = getViewsForSource(source);
        if (currentAnnotations == newAnnotations) {
            return;
        }

        List<Annotation> toAdd = new ArrayList<>();

        for (final Annotation annotation : newAnnotations) {
            if (!currentAnnotations.contains(annotation)) {
                // Visibility is tested before the annotation joins the source list, because
                // membership in any source list would make isVisibleOnPage return true.
                if (!isVisibleOnPage(annotation)) {
                    toAdd.add(annotation);
                }
                currentAnnotations.add(annotation);
            }
        }

        if (!toAdd.isEmpty()) {
            for (Annotation annotation : toAdd) {
                getPageState().addAnnotation(annotation);
            }

            overlay.removeAnnotations(toAdd, immediate);

            if (render) {
                // Animates only while the overlay is hidden.
                renderPage(!visible, false, true, callback);
            }
        }
    }

    /**
     * Creates and stores a list on first use, so callers always get the live list and their
     * changes persist in the map.
     */
    private List<Annotation> getViewsForSource(AnnotationSource source) {
        List<Annotation> annotations = viewsBySource.get(source);

        if (annotations == null) {
            annotations = new ArrayList<>();
            viewsBySource.put(source, annotations);
        }
        return annotations;
    }

    /**
     * Mirror of addToSource. Removed annotations that are not on the overlay afterward leave the
     * page state and return to the overlay, and the render, if requested, always animates.
     */
    private void removeFromSource(AnnotationSource source, List<? extends Annotation> newAnnotations, boolean render, Callback2 callback) {
        List<Annotation> currentAnnotations = getViewsForSource(source);

        List<Annotation> toRemove = new ArrayList<>();

        // setUserAnnotations reaches this branch with the live USER list. Clearing it before the
        // visibility test means source membership no longer counts toward isVisibleOnPage.
        if (currentAnnotations == newAnnotations) {
            // Removing the whole list from itself: iterate over a copy.
            ArrayList<Annotation> tempList = new ArrayList<>(currentAnnotations);
            currentAnnotations.clear();

            for (Annotation annotation : tempList) {
                if (!isVisibleOnPage(annotation)) {
                    toRemove.add(annotation);
                }
            }
        } else {
            for (Annotation annotation : newAnnotations) {
                if (currentAnnotations.contains(annotation)) {
                    // Removal comes before the visibility test for the same reason as in the
                    // copied branch.
                    currentAnnotations.remove(annotation);

                    if (!isVisibleOnPage(annotation)) {
                        toRemove.add(annotation);
                    }
                }
            }
        }

        if (!toRemove.isEmpty()) {
            for (Annotation annotation : toRemove) {
                getPageState().removeAnnotation(annotation);
            }

            overlay.addAnnotations(toRemove, false);

            if (render) {
                renderPage(true, false, true, callback);
            }
        }
    }

    /**
     * Brings the overlay views of the given annotations to front and updates the page for them.
     */
    public void loadAnnotationList(List annotationList) {
        // Hand-built Single.just plus doOnSuccess: subscribing runs bringViewsToFront with the
        // given list, and the second handler receives errors. Then updateAnnotations re-renders
        // with attachment checking on, so a snapshot may be reported.
        Single single = Single.just(annotationList);
        Consumer<? super List<Annotation>> onSuccess = bringViewsToFront();
        ObjectHelper.requireNonNull(onSuccess, "onSuccess is null");
        Single withViewsInFront = new SingleDoOnSuccess<>(single, onSuccess);
        Function assemblyHook = RxJavaPlugins.onSingleAssembly;
        disposables.read((assemblyHook != null
                ? (Single) RxJavaPlugins.apply(assemblyHook, withViewsInFront) : withViewsInFront)
                .subscribe(Functions.emptyConsumer(), Functions.write));
        updateAnnotations(annotationList, false, true, true, null);
    }

    /**
     * Raises overlay views only for annotations on the overlay that have a view, skipping
     * FormAnnotationView instances.
     */
    private Consumer<? super List<Annotation>> bringViewsToFront() {
        return (Consumer<List<Annotation>>) annotations -> {
            for (final Annotation annotation : annotations) {
                if (isVisibleOnPage(annotation)) {
                    final AnnotationView annotationView = overlay.findAnnotationView(annotation);
                    if (annotationView != null && !(annotationView instanceof FormAnnotationView)) {
                        annotationView.getView().bringToFront();
                    }
                }
            }
        };
    }

    /**
     * Removes the views from the overlay and recycles them.
     *
     * @param removedViews The views to remove.
     * @param force If true, the views will be recycled even if they should be retained.
     */
    void removeViews(List<AnnotationView> removedViews, boolean force) {
        // Each view is first taken off its parent and out of tracking. Only when not forced, and
        // when the annotation has an attachment and a native annotation, is overlay-only and is on
        // the overlay, is the view offered back to the overlay.
        boolean cachedAny = false;

        for (AnnotationView view : removedViews) {
            // Remove the view from its parent if it has one
            ViewGroup parent = (ViewGroup) view.getView().getParent();
            if (parent != null) {
                parent.removeView(view.getView());
            }

            annotationViews.remove(view);

            boolean used;
            final Annotation annotation = view.getAnnotation();
            // We only cache views that meet these requirements.
            if (annotation != null &&
                    annotation.attachment != null &&
                    annotation.internal.getNativeAnnotation() != null &&
                    isOverlayOnly(annotation) &&
                    isVisibleOnPage(annotation) &&
                    !force) {
                used = overlay.attachAnnotationView(view);
                // When the factory cannot remove the presenter, a replacement from the manager is
                // shown, and the old view is released only after the snapshot completes.
                if (!viewFactory.canRemovePresenter(view)) {
                    AnnotationView cachedView = ((AnnotationViewManager) viewFactory).getOrCreateAnnotationView(annotation);
                    overlay.addView(cachedView.getView());
                    // Detach the old view once the overlay snapshot completes.
                    disposables.read(overlay.createSnapshot()
                            .subscribe(() -> detachView(view)));
                }
            } else {
                used = false;
            }

            // If we didn't cache the view, we need to drop it.
            if (!used) {
                // Views the overlay did not take, or that were never offered, are released at
                // once.
                detachView(view);
            }

            cachedAny |= used;
        }

        // Reloading the annotation list re-raises the overlay views once any view was cached.
        if (cachedAny) {
            disposables.read(fetchAnnotations()
                    .doOnNext(bringViewsToFront())
                    .subscribe());
        }
    }

    /**
     * Attaches the annotation to the page. Returns the view from the view manager if it renders this annotation,
     * otherwise null.
     *
     * @param annotation The annotation to show.
     */
    AnnotationView attachAnnotation(Annotation annotation) {
        // Manager-rendered annotations return their view. Otherwise an overlay annotation is added
        // to recentViews. For an enabled type, this triggers a full reload that then disables that
        // type on the page state; for any other type, the annotation is added to the overlay and a
        // render happens only if its state changed. Only the first branch returns non-null.
        if (((AnnotationViewManager) viewFactory).shouldRenderAnnotation(annotation)) {
            return ((AnnotationViewManager) viewFactory).getOrCreateAnnotationView(annotation);
        } else if (isVisibleOnPage(annotation)) {
            if (!recentViews.contains(annotation)) {
                recentViews.add(annotation);
            }
            if (enabledTypes.contains(annotation.getType())) {
                visible = true;
                reloadAnnotations();
            } else {
                overlay.addAnnotations(Collections.singletonList(annotation), false);
                if (syncState(annotation)) {
                    renderPage(true, false, true, null);
                }
            }
        }
        return null;
    }

    /**
     * Releases the given view.
     */
    void detachView(AnnotationView annotationView) {
        // The view is released through viewFactory and untracked. Then the first recentViews entry
        // that the manager renders is handled, and getOrCreateView moves recently used entries to
        // the front.
        viewFactory.attachPresenter(annotationView);
        annotationViews.remove(annotationView);

        // With nothing attached there is no page-state change to make.
        if (recentViews.isEmpty()) {
            return;
        }
        Annotation annotation = null;
        for (Annotation a : recentViews) {
            if (((AnnotationViewManager) viewFactory).shouldRenderAnnotation(a)) {
                annotation = a;
                break;
            }
        }
        if (annotation != null && !isVisibleOnPage(annotation) && recentViews.contains(annotation)) {
            recentViews.remove(annotation);
            overlay.removeAnnotations(Collections.singletonList(annotation), false);
            // The annotation is now off recentViews, so syncState may add it back to the page
            // state; a render follows only if it did.
            if (syncState(annotation)) {
                renderPage(true, false, true, null);
            }
        }
    }

    /**
     * Always starts from an overlay snapshot on the main thread. When animate or renderSnapshot is
     * set, the page data is then loaded on the thumbnail cache's scheduler and observed on the
     * main thread, followed by onPageRendered if renderSnapshot is set. When animate is set, a
     * page refresh follows and refreshPending is reset. For example, with both flags false, only
     * the snapshot runs before the flush and the callback.
     */
    private void renderPage(boolean animate, boolean renderSnapshot, boolean invalidateTiles, final Callback2 onCompletedCallback) {
        Completable snapshot = overlay.createSnapshot();
        Scheduler scheduler = AndroidSchedulers.mainThread();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        Completable newState = new CompletableSubscribeOn(snapshot, scheduler);
        Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
        if (assemblyHook != null) {
            newState = (Completable) RxJavaPlugins.apply(assemblyHook, newState);
        }
        if (animate || renderSnapshot) {
            // Only watch if we're going to rely on it for animations and rendering a snapshot.
            Scheduler watchScheduler = AndroidSchedulers.mainThread();
            ObjectHelper.requireNonNull(watchScheduler, "scheduler is null");
            Completable watchedState = new CompletableSubscribeOn(newState, watchScheduler);
            assemblyHook = RxJavaPlugins.onCompletableAssembly;
            if (assemblyHook != null) {
                watchedState = (Completable) RxJavaPlugins.apply(assemblyHook, watchedState);
            }

            Completable pageData = ServiceLocator.getPageCache()
                    .getPageData(getPageState().getDocument(), getPageState().getPageIndex());
            Scheduler cacheScheduler = ServiceLocator.getThumbnailCache().getScheduler();
            ObjectHelper.requireNonNull(cacheScheduler, "scheduler is null");
            Completable loadedPageData = new CompletableSubscribeOn(pageData, cacheScheduler);
            assemblyHook = RxJavaPlugins.onCompletableAssembly;
            if (assemblyHook != null) {
                loadedPageData = (Completable) RxJavaPlugins.apply(assemblyHook, loadedPageData);
            }
            Scheduler resultScheduler = AndroidSchedulers.mainThread();
            ObjectHelper.requireNonNull(resultScheduler, "scheduler is null");
            Completable observedPageData = new CompletableObserveOn(loadedPageData, resultScheduler);
            assemblyHook = RxJavaPlugins.onCompletableAssembly;
            if (assemblyHook != null) {
                observedPageData = (Completable) RxJavaPlugins.apply(assemblyHook, observedPageData);
            }
            ObjectHelper.requireNonNull(observedPageData, "next is null");
            Completable withPageData = new CompletableAndThenCompletable(watchedState, observedPageData);
            assemblyHook = RxJavaPlugins.onCompletableAssembly;
            if (assemblyHook != null) {
                withPageData = (Completable) RxJavaPlugins.apply(assemblyHook, withPageData);
            }

            Completable notifyRendered = Completable.fromAction(() -> {
                if (renderSnapshot) {
                    listener.onPageRendered(getPageState().getPageIndex());
                }
            });
            ObjectHelper.requireNonNull(notifyRendered, "next is null");
            newState = new CompletableAndThenCompletable(withPageData, notifyRendered);
            assemblyHook = RxJavaPlugins.onCompletableAssembly;
            if (assemblyHook != null) {
                newState = (Completable) RxJavaPlugins.apply(assemblyHook, newState);
            }
        }
        if (animate) {
            // The emitter completes from refreshRendering's callback, so the chain waits for the
            // new render before finishing.
            Completable refresh = Completable.create(emitter -> {
                try {
                    if (pageLayout.isPageVisibleToUser()) {
                        pageLayout.refreshRendering((index1, updatedRegion1) -> emitter.onComplete());
                    } else if (invalidateTiles) {
                        // The page is not visible, but its tiles are still refreshed for when it is shown.
                        pageLayout.refreshRendering(true, (index1, updatedRegion1) -> emitter.onComplete());
                    } else {
                        emitter.onComplete();
                    }
                } catch (IllegalStateException e) {
                    // The page was rebound in the meantime.
                    PdfLog.w("PSPDFKit.PdfView", "Attempted to refresh page render after rebinding...");
                    // Completing here keeps the chain from stalling, so the flush and the callback
                    // still run.
                    emitter.onComplete();
                }
            });
            ObjectHelper.requireNonNull(refresh, "next is null");
            Completable refreshedState = new CompletableAndThenCompletable(newState, refresh);
            assemblyHook = RxJavaPlugins.onCompletableAssembly;
            if (assemblyHook != null) {
                refreshedState = (Completable) RxJavaPlugins.apply(assemblyHook, refreshedState);
            }

            // A doFinally action runs on completion, error or disposal, so the flag cannot stay
            // set after an animated render ends.
            Action resetRefreshPending = () -> refreshPending = false;
            ObjectHelper.requireNonNull(resetRefreshPending, "onFinally is null");
            newState = new CompletableDoFinally(refreshedState, resetRefreshPending);
            assemblyHook = RxJavaPlugins.onCompletableAssembly;
            if (assemblyHook != null) {
                newState = (Completable) RxJavaPlugins.apply(assemblyHook, newState);
            }
        }

        // Pending overlay annotations are flushed before the callback, which covers those queued
        // by hideAnnotation.
        disposables.read(newState.subscribe(() -> {
            overlay.flushPendingAnnotations();
            if (onCompletedCallback != null) {
                onCompletedCallback.onComplete();
            }
        }));
    }

    /**
     * Checks only the enabled set; isVisibleOnPage adds the other conditions.
     */
    boolean isTypeEnabled(AnnotationType type) {
        return enabledTypes.contains(type);
    }
}
