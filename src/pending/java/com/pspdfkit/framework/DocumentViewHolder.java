/*
 * Builds and tears down the PDF fragment's view tree: a full-size FrameLayout container holding a
 * loading view, an optional placeholder image and, once created, the DocumentView at the bottom of
 * the stack. createContainer must run first, because createDocumentView does nothing without a
 * container. The DocumentView is inflated and wired up off the main thread, then attached on the
 * main thread. On its first layout, the container and view are published together into viewStates
 * as a DocumentPageViews. Most getters return a neutral default (null, -1, empty list, 1.0) until
 * that view exists, and release() clears all of this so a new container can start over.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;
import com.roche.mytrialconnect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableDoFinally;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.ActivityStarter;
import o.Action0;
import o.AnnotationItem;
import o.Completable;
import o.Disposable;
import o.DocumentState;
import o.FormElement;
import o.Mapper;
import o.ObjectHelper;
import o.PasswordView;
import o.RxHooks;
import o.Scheduler;
import o.Single;
import o.SingleMap;
import o.ViewDetacher;

/**
 * Holds a {@link DocumentView} and the auxiliary views around it (container, loading view,
 * password view, secondary view) and manages their lifecycle.
 */
public final class DocumentViewHolder {

    /**
     * Supplies the context, configuration and document listeners; it is also the listener for
     * document and scroll events.
     */
    @NonNull private final PdfFragment fragment;

    @NonNull private sf documentLoader;

    /**
     * Passed unchanged into the DocumentView when it is set up.
     */
    @NonNull private mb viewSettings;
    @NonNull private final DocumentState documentState;
    @Nullable private di annotationViewsFactory;
    @Nullable private AnnotationOverlayRenderStrategy renderStrategy;

    /**
     * White doubles as the "not set" value: getBackgroundColor swaps it for a color resolved from
     * a resource.
     */
    @ColorInt
    private int backgroundColor = Color.WHITE;

    @Nullable private FrameLayout container;

    /**
     * Assigned only in the creation subscriber on the main thread, and cleared by release(); every
     * query method checks it for null.
     */
    @Nullable DocumentView documentView;
    /**
     * Holds the DocumentPageViews published by the layout listener; release() swaps in a fresh
     * instance so nothing carries over to the next container.
     */
    @NonNull zf<DocumentPageViews> viewStates = new zf<>();

    /**
     * One-shot listener waiting for the new DocumentView's first layout; it clears itself when it
     * fires, and releaseDocumentView unregisters it if it never fired.
     */
    @Nullable private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Nullable private ImageView backgroundImage;
    /**
     * Remembered even without a container, so createContainer can show it on the next container.
     */
    @Nullable private Drawable placeholderDrawable;

    @Nullable private com.pspdfkit.framework.views.page.d loadingView;

    /**
     * Set once the first visible pages have rendered; reset only by release().
     */
    private boolean visiblePagesRendered;

    @Nullable private n3 renderCache;
    @Nullable private kh loadingTask;
    /**
     * Non-null while a creation chain is subscribed; createDocumentView uses it to refuse a second
     * concurrent creation, and doFinally resets it.
     */
    @Nullable private Disposable loadingDisposable;

    public DocumentViewHolder(@NonNull PdfFragment fragment, @NonNull sf documentLoader, @NonNull mb viewSettings, @NonNull DocumentState documentState) {
        this.fragment = fragment;
        this.documentLoader = documentLoader;
        this.viewSettings = viewSettings;
        this.documentState = documentState;
    }

    /**
     * @return The annotation views factory for this fragment.
     */
    @NonNull
    private di getAnnotationViewsFactory() {
        // Synchronized with setAnnotationViewsFactory and setRenderStrategy, so the factory in use
        // always receives the latest render strategy, whether it was created here or injected.
        synchronized (this) {
            if (annotationViewsFactory == null) {
                annotationViewsFactory = new ei(fragment.requireContext(), fragment, fragment.getConfiguration());
                ((ei) annotationViewsFactory).a(renderStrategy);
            }
            return annotationViewsFactory;
        }
    }

    @NonNull
    public final n3 getRenderCache(@NonNull Context context) {
        // Created lazily from the first context passed in; later calls return the same instance
        // whatever context they pass.
        if (renderCache == null) {
            renderCache = new n3(context);
        }
        return renderCache;
    }

    private void releaseDocumentView(@Nullable DocumentView view) {
        // Release document view resources.
        if (view != null) {
            view.o();
            view.c();
            view.n();
            // Unregistering a listener that has not fired stops a released view from being
            // published into viewStates on a later layout pass.
            if (layoutListener != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
        }
    }

    @NonNull
    public final PasswordView getPasswordView() {
        // blockingGet stalls the calling thread until viewStates.c() emits, so calling this before
        // the views are published blocks.
        return viewStates.c().blockingGet().getPasswordView();
    }

    public interface ViewAction {
        void accept(@NonNull FrameLayout container, @NonNull DocumentView documentView);
    }

    public final void performOnView(@NonNull ViewAction action) {
        performOnView(action, false);
    }

    public final void performOnView(@NonNull ViewAction action, boolean forceRestore) {
        viewStates.a(viewStates -> action.accept(viewStates.container, viewStates.documentView),
                forceRestore);
    }

    public final boolean isSecondaryViewVisible() {
        // Reports false without creating the secondary view, because DocumentPageViews only checks
        // a view that already exists.
        return viewStates.e() && viewStates.d().isSecondaryViewVisible();
    }

    @Nullable
    public final DocumentView getDocumentView() {
        return getOrCreateDocumentView(false);
    }

    @NonNull
    public final Single<DocumentView> observeDocumentView() {
        // Fast path: the views are already available, so the result is emitted at once instead of
        // waiting on the pending Single.
        DocumentPageViews viewStates = this.viewStates.b();
        if (viewStates != null) {
            return Single.just(viewStates.documentView);
        }

        // Otherwise each DocumentPageViews emitted later is mapped to its document view; the
        // assembly hook wrapping mirrors what Single.map would do.
        Single<DocumentPageViews> pendingViews = this.viewStates.c();
        Mapper<DocumentPageViews, DocumentView> mapper = documentPageViews -> documentPageViews.documentView;
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        Single<DocumentView> mapped = new SingleMap<>(pendingViews, mapper);
        Mapper assemblyHook = RxHooks.onSingleAssembly;
        return assemblyHook != null ? (Single<DocumentView>) RxHooks.apply(assemblyHook, mapped) : mapped;
    }

    public final int getDocumentPageIndex(int pageIndex) {
        // Returns -1 as the "no view" marker.
        return documentView == null ? -1 : documentView.b(pageIndex);
    }

    public final void createDocumentView() {
        // The creation body is handed to b.q().a; everything inside runs only if the guard below
        // passes.
        b.q().a(() -> {
            // Don't create the DocumentView if we don't have a container ready, or if the DocumentView
            // already exists, or one is being created.
            final FrameLayout viewContainer = container;
            final Context context = fragment.getContext();
            // loadingDisposable being non-null means a previous creation is still in flight, so a
            // second call while loading is a no-op.
            if (documentView != null || viewContainer == null || loadingDisposable != null || context == null) {
                return;
            }

            // Create the DocumentView.
            @NonNull final DocumentView documentView = (DocumentView) LayoutInflater.from(context).inflate(2131624260, viewContainer, false);

            // Any unfinished earlier task is closed before a new one replaces the field.
            if (loadingTask != null) {
                loadingTask.a();
            }
            loadingTask = b.q().a("pspdfkit-fragment-initialization", 1);
            // Set-up and listener wiring run inside a Completable so they execute on the task's
            // scheduler (below) rather than on the caller's thread.
            Completable initialization = Completable.fromAction(() -> {
                documentView.a(fragment, documentLoader, viewSettings, getAnnotationViewsFactory(), documentState, getRenderCache(context));
                documentView.setDocumentListener(fragment);
                documentView.setDocumentScrollListener(fragment);

                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Only publish the views if the container wasn't replaced in the meantime.
                        if (viewContainer == container) {
                            // A container swapped by createContainer in the meantime means these
                            // views belong to a discarded tree, so they are not published.
                            viewStates.a(new DocumentPageViews(viewContainer, documentView));
                        }
                        // Only clears the field if no newer listener has replaced this one.
                        if (layoutListener == this) {
                            layoutListener = null;
                        }
                    }
                };
                uf.a(documentView, layoutListener);

                // The first user interaction hides the loading view, then the listener unregisters
                // itself so this runs once.
                documentView.setOnDocumentInteractionListener(() -> {
                    setLoadingViewVisible(false);
                    documentView.setOnDocumentInteractionListener(null);
                });

                // The first full render of visible pages marks the holder rendered. Hiding the
                // loading view and the placeholder is posted to the next animation frame, and the
                // listener then removes itself.
                documentView.setOnVisiblePagesRenderedListener(() -> {
                    visiblePagesRendered = true;
                    documentView.postOnAnimation(() -> {
                        setLoadingViewVisible(false);
                        setBackgroundImage(null);
                    });
                    documentView.setOnVisiblePagesRenderedListener(null);
                });
            });

            // Initialize on the loading task's scheduler.
            Scheduler initializationScheduler = loadingTask.a(5);
            ObjectHelper.requireNonNull(initializationScheduler, "scheduler is null");
            // Each operator below is built by hand and passed through the global completable
            // assembly hook when one is installed, the same as the fluent
            // subscribeOn/observeOn/doFinally calls would do.
            Completable subscribedOn = new CompletableSubscribeOn(initialization, initializationScheduler);
            Mapper subscribeOnHook = RxHooks.onCompletableAssembly;
            Completable hookedSubscribedOn = subscribeOnHook != null
                    ? (Completable) RxHooks.apply(subscribeOnHook, subscribedOn) : subscribedOn;

            // Deliver the result on the main thread.
            Scheduler mainThread = AndroidSchedulers.mainThread();
            ObjectHelper.requireNonNull(mainThread, "scheduler is null");
            Completable observedOn = new CompletableObserveOn(hookedSubscribedOn, mainThread);
            Mapper observeOnHook = RxHooks.onCompletableAssembly;
            Completable hookedObservedOn = observeOnHook != null
                    ? (Completable) RxHooks.apply(observeOnHook, observedOn) : observedOn;

            // doFinally runs on completion, error or disposal, so a failed creation still frees
            // the guard and a later call can retry.
            Action0 onFinally = () -> loadingDisposable = null;
            ObjectHelper.requireNonNull(onFinally, "onFinally is null");
            Completable withFinally = new CompletableDoFinally(hookedObservedOn, onFinally);
            Mapper doFinallyHook = RxHooks.onCompletableAssembly;
            loadingDisposable = (doFinallyHook != null
                    ? (Completable) RxHooks.apply(doFinallyHook, withFinally) : withFinally)
                    .subscribe(() -> {
                        // The container is compared by identity: release() sets it to null and
                        // createContainer replaces it, and either means this view must be dropped,
                        // not attached.
                        if (container != viewContainer) {
                            // The container was replaced meanwhile, so this view is not needed anymore.
                            releaseDocumentView(documentView);
                        } else {
                            this.documentView = documentView;
                            // Index 0 puts the document view beneath the loading view and
                            // placeholder image already in the container, so those keep covering
                            // it until hidden.
                            viewContainer.addView(documentView, 0);
                        }

                        // Reached only on success. On error only the log entry is written, and
                        // loadingTask is finished by release() or the next creation.
                        kh task = loadingTask;
                        // Closes the task on success; release() or the next creation handles the
                        // task when set-up failed.
                        if (task != null) {
                            task.a();
                            loadingTask = null;
                        }
                    }, throwable -> PdfLog.e("PSPDFKit.PdfView", throwable, "Can't initialize fragment contents"));
        });
    }

    public final boolean isReady() {
        return viewStates.e();
    }

    public final boolean isReadyForDocumentView() {
        return documentView != null && documentView.h();
    }

    public final boolean isDocumentViewReady() {
        return documentView == null || documentView.d();
    }

    @ColorInt
    public final int getBackgroundColor() {
        // Example: after setBackgroundColor(Color.WHITE) this still returns the resolved resource
        // color, since white is read as "not set".
        return backgroundColor == Color.WHITE ? ActivityStarter.resolveColor(fragment.requireContext(),
                2131099936) : backgroundColor;
    }

    public final float getZoomScale(int pageIndex) {
        // 1.0 stands in for the unzoomed scale when no view exists.
        return documentView == null ? 1.0f : documentView.c(pageIndex);
    }

    @NonNull
    public final List<AnnotationItem> getSelectedAnnotations() {
        return documentView == null ? Collections.<AnnotationItem>emptyList() : documentView.getSelectedAnnotations();
    }

    @Nullable
    public final FormElement getSelectedFormElement() {
        return documentView == null ? null : documentView.getSelectedFormElement();
    }

    @Nullable
    public final Matrix getPageMatrix(int page, @Nullable Matrix outMatrix) {
        return documentView == null ? null : documentView.a(page, outMatrix);
    }

    public final double getLoadingProgress() {
        // Without a loading view, loading counts as complete (1.0).
        return loadingView == null ? 1.0 : loadingView.getLoadingProgress();
    }

    @Nullable
    public final TextSelection getTextSelection() {
        return documentView == null ? null : documentView.getTextSelection();
    }

    @Nullable
    public final ui.a getViewState() {
        return documentView == null ? null : documentView.getViewState();
    }

    public final boolean isRectVisibleOnPage(@NonNull RectF rect, int page) {
        return documentView != null && documentView.a(rect, page);
    }

    public final boolean isVisiblePagesRendered() {
        return this.visiblePagesRendered;
    }

    public final boolean isInteractionActive() {
        return documentView != null && documentView.i();
    }

    public final boolean isPasswordViewVisible() {
        return viewStates.e() && viewStates.d().isPasswordViewVisible();
    }

    @NonNull
    public final List<gj> getMediaContentStates() {
        // A new mutable list is returned for the no-view case, not a shared empty one.
        return documentView == null ? new ArrayList<>() : documentView.getMediaContentStates();
    }

    public final boolean isPageTransitioning() {
        return documentView != null && documentView.a();
    }

    public final int getCurrentPage() {
        return documentView == null ? -1 : documentView.getPage();
    }

    @NonNull
    public final List<Integer> getVisiblePages() {
        return documentView == null ? new ArrayList<>() : documentView.getVisiblePages();
    }

    @Nullable
    public final DocumentView getOrCreateDocumentView(boolean async) {
        synchronized (this) {
            // Create DocumentView if not already created.
            if (documentView == null && async) {
                createDocumentView();
            }
            return documentView;
        }
    }

    public final void removeLoadingView() {
        // The field is kept after removal, so getLoadingProgress and setLoadingProgress keep
        // working on the detached view.
        performOnView((container, dv) -> {
            // Remove the loading view from the fragment.
            if (loadingView != null) {
                ViewDetacher.detach((ViewGroup) loadingView.getParent());
                loadingView.b();
                setLoadingViewVisible(false);
            }
        });
    }

    @Nullable
    private PageLayout getPageLayout(int page) {
        // Negative page numbers, a missing view, or a view with no document loaded all return
        // null, so the editor getters below need only one check.
        if (page < 0) {
            return null;
        }
        if (documentView == null || documentView.getDocument() == null) {
            return null;
        }
        return documentView.a(page);
    }

    public final void assignProgressBarId() {
        // Does nothing before createContainer has built the loading view or after release(); the
        // fixed id lets the progress bar be found by id.
        if (loadingView != null) {
            loadingView.c();
            final View progressBar = loadingView.getProgressBar();
            if (progressBar != null) {
                progressBar.setId(R.id.pspdf__fragment_progressbar);
            }
        }
    }

    @NonNull
    public final FrameLayout createContainer(@NonNull LayoutInflater layoutInflater) {
        // Replacing the field makes any creation still in flight for the old container discard its
        // view when it completes.
        container = new FrameLayout(layoutInflater.getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Create the loading view.
        final PdfConfiguration configuration = fragment.getConfiguration();
        final Integer loadingColor = configuration.MediaMetadataCompat();
        final com.pspdfkit.framework.views.page.d localLoadingView = new com.pspdfkit.framework.views.page.d(layoutInflater.getContext(),
                loadingColor,
                c.a(layoutInflater.getContext()),
                configuration.onCreate(),
                configuration.startActivityForResult());
        loadingView = localLoadingView;
        localLoadingView.setId(R.id.pspdf__fragment_loading_view);
        localLoadingView.getThrobber().setId(R.id.pspdf__fragment_throbber);
        // A null loading color keeps the loading view hidden from the start; setLoadingViewVisible
        // can still change that later.
        if (loadingColor == null) {
            localLoadingView.setVisibility(View.GONE);
        }
        container.addView(localLoadingView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Immediately populate the container with a background image if it's already set.
        if (placeholderDrawable != null) {
            setBackgroundImage(placeholderDrawable);
        }

        return container;
    }

    @Nullable
    public final AnnotationToolVariant getActiveAnnotationToolVariant() {
        return documentView == null ? null : documentView.getActiveAnnotationToolVariant();
    }

    @Nullable
    public final AnnotationTool getActiveAnnotationTool() {
        return documentView == null ? null : documentView.getActiveAnnotationTool();
    }

    public final void setBackgroundColor(@ColorInt int color) {
        performOnView((container, dv) -> {
            // Set background color.
            final FrameLayout viewContainer = this.container;
            // The stored color changes only if a container exists when the callback runs;
            // otherwise the request is dropped.
            if (viewContainer != null) {
                viewContainer.setBackgroundColor(color);
                backgroundColor = color;
            }
        });
    }

    public final void setSecondaryViewVisible(final boolean visible) {
        // This early check avoids scheduling work through viewStates when the visibility already
        // matches.
        if (isSecondaryViewVisible() == visible) {
            // If the secondary view already matches the desired visibility, don't alter it.
            return;
        }

        viewStates.a(viewStates -> {
            final FrameLayout viewContainer = container;
            if (viewContainer == null) {
                return;
            }

            final View secondaryView = viewStates.getSecondaryView();

            if (visible) {
                // Add the secondary view if it hasn't been added to the container yet.
                if (secondaryView.getParent() == null) {
                    viewContainer.addView(secondaryView);
                }
                secondaryView.setVisibility(View.VISIBLE);
            } else {
                // Hide away the secondary view and remove it from the container.
                viewContainer.removeView(secondaryView);
                secondaryView.setVisibility(View.GONE);
            }
        });
    }

    public final void setPasswordViewVisible(final boolean visible) {
        // Same pattern as the secondary view: an early exit on no change, then lazy creation and
        // attach-or-remove inside the callback.
        if (isPasswordViewVisible() == visible) {
            // If the password view already matches the desired visibility, don't alter it.
            return;
        }

        viewStates.a(viewStates -> {
            // Add/remove password view.
            final FrameLayout viewContainer = container;
            if (viewContainer == null) {
                return;
            }
            final View passwordView = viewStates.getPasswordView();
            if (visible) {
                if (passwordView.getParent() == null) {
                    viewContainer.addView(passwordView);
                }
                passwordView.setVisibility(View.VISIBLE);
            } else {
                // Remove the password view from the container.
                yf.a(passwordView);
                viewContainer.removeView(passwordView);
                passwordView.setVisibility(View.GONE);
            }
        });
    }

    public final void setScrollingEnabled(boolean enabled) {
        performOnView((container, dv) -> dv.setScrollingEnabled(enabled));
    }

    public final void setZoomingEnabled(boolean enabled) {
        performOnView((container, dv) -> dv.setZoomingEnabled(enabled));
    }

    public final void setLoadingProgress(double progress) {
        // Progress reported before createContainer or after release() is silently dropped.
        if (loadingView != null) {
            loadingView.setLoadingProgress(progress);
        }
    }

    public final void setPasswordView(@NonNull PasswordView passwordView) {
        // Swaps the password view object held in the published DocumentPageViews; like
        // getPasswordView, it blocks until viewStates.c() emits.
        viewStates.c().blockingGet().passwordView = passwordView;
    }

    public final void setBackgroundImage(@Nullable Drawable backgroundDrawable) {
        // Stored first, so the drawable survives without a container and is reapplied by
        // createContainer. Passing null also forgets it for future containers.
        placeholderDrawable = backgroundDrawable;
        FrameLayout container = this.container;
        if (container != null) {
            // One ImageView per container: it is created on first use, reused after that, and
            // forgotten by release() together with its container.
            if (backgroundImage == null) {
                backgroundImage = new ImageView(fragment.requireContext());
                container.addView(backgroundImage, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            backgroundImage.setVisibility(backgroundDrawable != null ? View.VISIBLE : View.GONE);
            backgroundImage.setImageDrawable(backgroundDrawable);
        }
    }

    public final void setLoadingViewVisible(boolean visible) {
        if (loadingView != null) {
            // Showing also needs loadingView.a() to return true; hiding always works.
            loadingView.setVisibility(visible && loadingView.a() ? View.VISIBLE : View.GONE);
        }
    }

    public final void setAnnotationViewsFactory(@NonNull di factory) {
        synchronized (this) {
            c.a(factory, "annotationViewsFactory");
            // The factory is passed into the DocumentView during set-up, so swapping it afterwards
            // could not reach the view; this throws instead.
            if (documentView != null) {
                throw new IllegalStateException("Custom annotation views factory must be injected before calling createViews()");
            }
            annotationViewsFactory = factory;
            ((ei) factory).a(renderStrategy);
        }
    }

    public final void setRenderStrategy(@NonNull AnnotationOverlayRenderStrategy strategy) {
        synchronized (this) {
            // Kept in a field so a factory created later by getAnnotationViewsFactory also
            // receives it.
            renderStrategy = strategy;
            if (annotationViewsFactory != null) {
                ((ei) annotationViewsFactory).a(strategy);
            }
        }
    }

    public final void setMediaContentStates(@NonNull List<gj> states) {
        // States set before the document view exists are dropped, not queued.
        if (documentView != null) {
            documentView.setMediaContentStates(states);
        }
    }

    public final void release() {
        // If a background task is currently creating the DocumentView, we need to stop it.
        c.a(loadingDisposable);
        // Disposing first stops the pending subscriber from attaching a view to the container that
        // is about to be cleared. The doFinally callback also nulls the field, and this line
        // covers the case where none was running.
        loadingDisposable = null;
        if (loadingTask != null) {
            // Any unfinished loading task is closed here as part of teardown.
            loadingTask.a(5000L);
            loadingTask = null;
        }

        // Clear owned states and listeners.
        viewStates.a();

        // Finalize views.
        releaseDocumentView(documentView);
        // The factory is dropped too, so the next creation builds one with the current render
        // strategy; renderCache, placeholderDrawable and backgroundColor are kept for the next
        // container.
        documentView = null;
        annotationViewsFactory = null;

        if (container != null) {
            // Takes out the loading view, placeholder image, document view and any password or
            // secondary view in one step.
            container.removeAllViews();
            container = null;
        }

        viewStates = new zf<>();
        loadingView = null;
        backgroundImage = null;
        visiblePagesRendered = false;
    }

    @Nullable
    public final com.pspdfkit.framework.views.page.h getPageEditor(int page) {
        PageLayout pageLayout = getPageLayout(page);
        // Returns null whenever getPageLayout rejects the page (negative index, no view, or no
        // document).
        return pageLayout == null ? null : pageLayout.getPageEditor();
    }

    @Nullable
    public final com.pspdfkit.framework.views.page.c getFormEditor(int page) {
        PageLayout pageLayout = getPageLayout(page);
        return pageLayout == null ? null : pageLayout.getFormEditor();
    }

    /**
     * Pairs a container with the document view created for it; it is published only when the first
     * layout finishes, so both are known to be in place together.
     */
    static class DocumentPageViews {
        final FrameLayout container;
        final DocumentView documentView;

        private View secondaryView;
        private PasswordView passwordView;

        DocumentPageViews(@NonNull FrameLayout container, @NonNull DocumentView documentView) {
            this.container = container;
            this.documentView = documentView;
        }

        @NonNull
        PasswordView getPasswordView() {
            if (passwordView == null) {
                // Created lazily with the container's context, centered at its natural size and
                // hidden until setPasswordViewVisible shows it.
                passwordView = new PasswordView(container.getContext());
                passwordView.setId(R.id.pspdf__fragment_password_view);
                passwordView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                passwordView.setVisibility(View.GONE);
            }

            return passwordView;
        }

        boolean isSecondaryViewVisible() {
            View secondaryView = this.secondaryView;
            // A view never created counts as hidden, and checking it does not create it.
            return secondaryView != null && secondaryView.getVisibility() == View.VISIBLE;
        }

        boolean isPasswordViewVisible() {
            View passwordView = this.passwordView;
            return passwordView != null && passwordView.getVisibility() == View.VISIBLE;
        }

        @NonNull
        View getSecondaryView() {
            if (secondaryView == null) {
                // Inflated against the container for its layout params but not attached;
                // setSecondaryViewVisible decides when to add it.
                secondaryView = LayoutInflater.from(container.getContext()).inflate(2131624295, container, false);
                secondaryView.setVisibility(View.GONE);
            }

            return secondaryView;
        }
    }
}
