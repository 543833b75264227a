package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.AnnotationHitTester;
import com.pspdfkit.framework.AnnotationHitTester2;
import com.pspdfkit.framework.CommonUtils;
import com.pspdfkit.framework.InternalDocument;
import com.pspdfkit.framework.MediaContent;
import com.pspdfkit.framework.PendingMediaAction;
import com.pspdfkit.framework.Recyclable;
import com.pspdfkit.framework.TouchEventHandler;
import com.pspdfkit.framework.TouchGestureListener;
import com.pspdfkit.framework.UiUtils;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.Action;
import o.ActionAnnotation;
import o.ActionExecutor;
import o.Annotation;
import o.MediaAnnotationView;
import o.ParcelableVolumeInfo;
import o.PdfDocument;
import o.containedType;
import o.getEmptyName;
import o.isFinal;
import o.maxCollisionLength;
import o.totalCount;

/**
 * PageMediaController takes care of the lifecycle surrounding media content in the included {@link PageLayout}
 * pageLayout. It is a controller class for {@link PageLayout}, handling media annotations, separating their display
 * logic and additional UI from {@link PageLayout} itself.
 */

public final class PageMediaController implements Recyclable {

    /** Only allowed annotation types. */
    private static final EnumSet<AnnotationType> MEDIA_ANNOTATION_TYPES =
            EnumSet.of(AnnotationType.SCREEN, AnnotationType.RICHMEDIA, AnnotationType.LINK);

    /** Media views by their media content; a null value means that no view has been created yet. */
    private final Map<MediaContent, MediaView> mediaViews = new HashMap<>();

    /** Touch event handling for the controller. */
    private final TouchEventHandler touchHandler;

    /** Touch handler for searching for media annotations under the touch point. */
    private final AnnotationHitTester2 touchTargetFinder;

    /** The page layout the media views are shown on. */
    private final PageLayout pageLayout;

    /** The attached document or null when no document is attached. */
    private PdfDocument document;

    /** Current configuration. */
    private final PdfConfiguration configuration;

    private final ActionExecutor actionExecutor;

    /** Attach state. */
    private boolean attached = false;

    /** Are all media annotations already loaded. */
    private boolean annotationsLoaded = false;

    /** A subscription to the pending annotation loading. */
    private getEmptyName pendingTask;

    /** Have pending actions been received? */
    private boolean actionsReceived = false;

    /** Do view states need to be synced due to pending actions or state changes? */
    private boolean needsSync = true;

    /** A playback listener to be set on media views. */
    private MediaView.OnPlaybackChangeListener playbackListener;

    /** Actions pending refresh. */
    private List<PendingMediaAction> pendingActions = null;

    /** Creates a new media controller. */
    PageMediaController(PageLayout pageLayout,
            final InternalDocument document,
            PdfConfiguration configuration,
            ActionExecutor actionExecutor,
            AnnotationHitTester annotationRendererHitTester) {
        this.pageLayout = pageLayout;
        this.configuration = configuration;
        this.actionExecutor = actionExecutor;
        this.touchHandler = new PageGestureHandler();
        this.touchTargetFinder = new AnnotationHitTester2(annotationRendererHitTester);
        // Retrieves only media (RichMedia / screen) type annotations.
        this.touchTargetFinder.setFilter(annotation -> annotation instanceof MediaAnnotationView);
        this.document = document;
    }

    private void cancelPendingTask() {
        // A load cancelled here must not count as complete, so annotationsLoaded is reset together
        // with disposing the task; the field is then cleared so a later cancel has nothing left to
        // dispose.
        CommonUtils.disposeAndRun(pendingTask, () -> annotationsLoaded = false);
        this.pendingTask = null;
    }

    /** Removes all media views from the page. */
    private void removeAllMediaViews() {
        cancelPendingTask();

        // Only values are replaced while iterating the key set, which is not a structural change
        // to the HashMap, so no ConcurrentModificationException is thrown. Keys stay, so the
        // contents survive and get new views later.
        for (MediaContent mediaContent : mediaViews.keySet()) {
            final MediaView mediaView = mediaViews.get(mediaContent);
            if (mediaView != null) {
                // Stop playback and show preview if any.
                mediaView.stop();
                // Cancel pending async fetch operation.
                mediaView.setMediaContent(null);
                // A null value marks the content as having no view yet, so getOrCreateMediaView
                // builds a fresh one on the next request.
                mediaViews.put(mediaContent, null);
                pageLayout.removeView(mediaView);
            }
        }
    }

    /** Checks if all the media annotations are loaded and PlayActions received, then syncs the appropriate states. */
    private void applyPendingState() {
        // All three must hold: pending actions have arrived (even an empty list counts), the state
        // is dirty, and the annotation load has completed. Whichever of attach() or the load
        // completion comes last triggers the sync.
        if (actionsReceived && needsSync && annotationsLoaded) {
            if (pendingActions != null && !pendingActions.isEmpty()) {
                // Set video playback to a pre-defined state.
                if (pendingActions != null && !pendingActions.isEmpty()) {
                    for (PendingMediaAction pendingMediaAction : pendingActions) {
                        for (MediaContent mediaContent : mediaViews.keySet()) {
                            final Annotation annotation = mediaContent.getAnnotation();
                            // Property 1 is matched against the page index and property 0 against
                            // the annotation index. Integer.MIN_VALUE is the fallback, so an
                            // annotation lacking either property never matches a non-negative
                            // index.
                            if (annotation.properties.getInteger(1, Integer.MIN_VALUE)
                                    == pendingMediaAction.getPageIndex()
                                    && annotation.properties.getInteger(0, Integer.MIN_VALUE)
                                            == pendingMediaAction.getAnnotationIndex()) {
                                if (pendingMediaAction.isPlaying()) {
                                    play(mediaContent);
                                } else {
                                    pause(mediaContent);
                                }

                                // The seek runs after play or pause, so it reuses the view those
                                // calls created instead of building another.
                                final int position = pendingMediaAction.getPosition();
                                final MediaView mediaView = getOrCreateMediaView(mediaContent);
                                if (mediaView != null) {
                                    mediaView.seekTo(position);
                                }

                                // Clearing the field does not stop the loops, which keep running
                                // over the list they started with. Later syncs then take the
                                // autoplay branch.
                                pendingActions = null;
                            }
                        }
                    }
                }
            } else {
                // Restore playback state / last running set of videos (if none will do nothing).
                for (MediaContent mediaContent : mediaViews.keySet()) {
                    // Autoplay is only applied when no pending actions were stored.
                    if (mediaContent.isAutoplay()) {
                        play(mediaContent);
                    }
                }
            }

            // Create preview views for all non destroyed media contents.
            for (MediaContent mediaContent : mediaViews.keySet()) {
                // Destroyed contents get no preview view.
                if (mediaContent.getPreviewMode() != MediaContent.PreviewMode.NONE && !mediaContent.isDestroyed()) {
                    showPreview(mediaContent);
                }
            }

            // Mark view state as clean.
            needsSync = false;
        }
    }

    /** Recycles the MediaController after use. */
    @Override
    public final void recycle() {
        removeAllMediaViews();
        // Unlike detach(), recycling also drops the media contents, not just their views.
        mediaViews.clear();
    }

    /** Returns the page index of the page layout. */
    public final int getPageIndex() {
        return pageLayout.getState().getPageIndex();
    }

    /** Hides any playing media views and stops processing of all views. */
    final void detach() {
        if (attached) {
            removeAllMediaViews();
            attached = false;
            // Marks the state dirty so the next attach() replays pending actions, autoplay and
            // previews.
            needsSync = true;
        }
    }

    /** Marks the controller as attached and applies the pending state. */
    final void attach() {
        attached = true;
        applyPendingState();
    }

    /** Either creates a new MediaView or uses an already existing one for a given {@link MediaContent}. */
    private MediaView getOrCreateMediaView(MediaContent mediaContent) {
        //find already added MediaView
        MediaView mediaView = null;

        // Matching is by identity, not equals(). A content that is equal but a different instance
        // does not match, and gets a view of its own.
        for (MediaContent content : mediaViews.keySet()) {
            // Scanning the list of mediaContents for the passed instance.
            if (content == mediaContent) {
                mediaView = mediaViews.get(content);

                // We have a match with the MediaView already created
                if (mediaView != null) {
                    return mediaView;
                }
            }
        }

        // No MediaView found, we have to create one first
        if (document != null && configuration.isMediaPlaybackEnabled()) {
            mediaView = new MediaView(pageLayout.getContext(), document);
            final RectF renderingPosition = mediaContent.getAnnotation().getBoundingBox(null);
            mediaView.setLayoutParams(new OverlayLayoutParams(renderingPosition, OverlayLayoutParams.SizingMode.LAYOUT));
            mediaView.setOnMediaPlaybackChangeListener(playbackListener);
            mediaView.setMediaContent(mediaContent);
            // Registering the view against its content lets later lookups reuse it instead of
            // adding a second view to the page.
            mediaViews.put(mediaContent, mediaView);
            pageLayout.addView(mediaView);
        }

        return mediaView;
    }

    public final void setPageState(PageLayout.PageState pageState) {
        // Switching page state discards all current views and contents and reloads them for the
        // new page index.
        loadMediaAnnotations(document, pageState);
    }

    /** Creates the media contents for the media annotations of the given list. */
    final void preloadMediaContents(List<Annotation> annotations) {
        Observable.fromIterable(annotations)
                // Search only for media annotations
                .filter(annotation -> MEDIA_ANNOTATION_TYPES.contains(annotation.getType()))
                .subscribeOn(AndroidSchedulers.read())
                .subscribe(annotation -> {
                    // While the state is dirty, contents are not created here. The load in
                    // loadMediaAnnotations and the following sync create them.
                    if (needsSync) {
                        return; // View states are not synced yet.
                    }

                    // Skips annotations that already have a content, so the same annotation never
                    // gets two entries.
                    if (findMediaContent(annotation) == null) { // if content not already created
                        final MediaContent mediaContent = getOrCreateMediaContent(annotation);

                        if (mediaContent != null) {
                            if (mediaContent.isAutoplay()) {
                                play(mediaContent);
                            } else if (mediaContent.getPreviewMode() != MediaContent.PreviewMode.NONE) {
                                getOrCreateMediaView(mediaContent);
                            }
                        }
                    }
                });
    }

    /** Sets the listener passed to the created media views. */
    public final void setOnMediaPlaybackChangeListener(MediaView.OnPlaybackChangeListener listener) {
        // Applies to views that already exist and to any created later, which pick up the field in
        // getOrCreateMediaView.
        playbackListener = listener;

        for (MediaView mediaView : mediaViews.values()) {
            if (mediaView != null) {
                mediaView.setOnMediaPlaybackChangeListener(playbackListener);
            }
        }
    }

    /** Instructs the controller to destroy the given video overlay. */
    public final void stop(MediaContent mediaContent) {
        // Without a preview, stopping removes the view entirely. With a preview, the view stays on
        // the page so the preview remains visible.
        if (mediaContent.getPreviewMode() == MediaContent.PreviewMode.NONE) {
            for (MediaContent content : mediaViews.keySet()) {
                // Scanning the list of mediaContents for the passed instance.
                if (content == mediaContent) {
                    final MediaView mediaView = mediaViews.get(mediaContent);
                    if (mediaView != null) {
                        // Stop playback.
                        mediaView.stop();
                        // Cancel pending async fetch operation.
                        mediaView.setMediaContent(null);
                        mediaViews.put(mediaContent, null);
                        pageLayout.removeView(mediaView);
                        return;
                    }
                }
            }
        } else {
            // May create a view just to stop it, so its preview appears.
            final MediaView mediaView = getOrCreateMediaView(mediaContent);
            if (mediaView != null) {
                mediaView.stop();
            }
        }
    }

    /** Instructs the controller to play the video. */
    public final void play(MediaContent mediaContent) {
        final MediaView mediaView = getOrCreateMediaView(mediaContent);
        // The playing check keeps a repeated play request from restarting playback.
        if (mediaView != null && !mediaView.isPlaying()) {
            mediaView.play();
        }
    }

    /** Instructs the controller to pause the video. */
    public final void pause(MediaContent mediaContent) {
        final MediaView mediaView = getOrCreateMediaView(mediaContent);
        if (mediaView != null && mediaView.isPlaying()) {
            mediaView.pause();
        }
    }

    private void loadMediaAnnotations(PdfDocument document, PageLayout.PageState pageState) {
        // Also cancels any earlier load still in flight, so results from a previous page are not
        // mixed in.
        removeAllMediaViews();
        mediaViews.clear();

        pendingTask = document.getAnnotationProvider()
                .getAllAnnotationsOfTypeAsync(MEDIA_ANNOTATION_TYPES, pageState.getPageIndex(), 1)
                .observeOn(AndroidSchedulers.read())
                .doOnComplete(() -> {
                    // Only completion marks the load as done. If the controller is not attached
                    // yet, attach() runs the sync later.
                    annotationsLoaded = true;
                    if (attached) {
                        applyPendingState();
                    }
                })
                .subscribe(this::getOrCreateMediaContent,
                        throwable -> PdfLog.e("PSPDFKit.MediaAnnotation", throwable,
                                "Error while retrieving video annotations."));
    }

    /**
     * Matches by annotation identity. If nothing matches, a new content is returned unregistered;
     * it is added to the map only once a view is created for it.
     */
    private MediaContent resolveMediaContent(Annotation annotation) {
        for (MediaContent mediaContent : mediaViews.keySet()) {
            if (mediaContent != null) {
                final Annotation contentAnnotation = mediaContent.getAnnotation();
                if (contentAnnotation == annotation) {
                    return mediaContent;
                }
            }
        }

        return MediaContent.create(annotation);
    }

    private MediaContent findMediaContent(final Annotation annotation) {
        for (Map.Entry<MediaContent, MediaView> entry : mediaViews.entrySet()) {
            final MediaContent mediaContent = entry.getKey();
            final Annotation contentAnnotation = mediaContent.getSourceAnnotation();
            // Unlike resolveMediaContent, this compares the source annotation with equals().
            if (contentAnnotation.equals(annotation)) {
                return mediaContent;
            }
        }
        return null;
    }

    /** Creates the media view of the given content if the content has a preview mode. */
    private void showPreview(MediaContent mediaContent) {
        if (mediaContent.getPreviewMode() != MediaContent.PreviewMode.NONE) {
            getOrCreateMediaView(mediaContent);
        }
    }

    /** Stores the given pending actions, they are applied once all media annotations are loaded. */
    public final void setPendingActions(List<PendingMediaAction> pendingMediaActions) {
        actionsReceived = true;

        // An empty list still counts as received, but it does not replace actions stored earlier.
        if (!pendingMediaActions.isEmpty()) {
            pendingActions = pendingMediaActions;
        }
    }

    /** Instructs the controller to perform the given media action. */
    public final void executeRenditionAction(final RenditionAction action) {
        if (document == null) {
            return;
        }

        final totalCount<Annotation> annotationSource = action.getAnnotationAsync(document);
        final maxCollisionLength scheduler = AndroidSchedulers.read();
        isFinal.write(scheduler, "scheduler is null");
        // The looked-up annotation is delivered on the scheduler from AndroidSchedulers.read()
        // before any view is touched.
        final totalCount<Annotation> observedSource = new MaybeObserveOn<>(annotationSource, scheduler);
        // Applies the assembly hook if one is set.
        final containedType assemblyHook = ParcelableVolumeInfo.MediaBrowserCompat$MediaItem;
        (assemblyHook != null
                ? (totalCount<Annotation>) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(assemblyHook,
                        observedSource)
                : observedSource)
                .IconCompatParcelizer(renditionAnnotation -> {
                    final MediaContent mediaContent = resolveMediaContent(renditionAnnotation);
                    if (mediaContent == null) {
                        return;
                    }

                    // Dispatch is by enum ordinal, so reordering the action type constants changes
                    // behaviour. 0 toggles between stop and play, 1 stops, 2 pauses, and 3 and 4
                    // both play. Other ordinals do nothing.
                    switch (action.actionType.ordinal()) {
                        case 0:
                            final MediaView mediaView = getOrCreateMediaView(mediaContent);
                            if (mediaView != null) {
                                if (mediaView.isPlaying()) {
                                    stop(mediaContent);
                                } else {
                                    play(mediaContent);
                                }
                            }
                            break;

                        case 1:
                            stop(mediaContent);
                            break;

                        case 2:
                            pause(mediaContent);
                            break;

                        case 3:
                            play(mediaContent);
                            break;

                        case 4:
                            play(mediaContent);
                            break;
                    }
                }, Functions.write, Functions.IconCompatParcelizer);
    }

    /** Instructs the controller to perform the given RichMedia action. */
    public final void executeRichMediaAction(final RichMediaExecuteAction action) {
        if (document == null) {
            return;
        }

        final totalCount<Annotation> annotationSource = action.getAnnotationAsync(document);
        final maxCollisionLength scheduler = AndroidSchedulers.read();
        isFinal.write(scheduler, "scheduler is null");
        final totalCount<Annotation> observedSource = new MaybeObserveOn<>(annotationSource, scheduler);
        // Applies the assembly hook if one is set.
        final containedType assemblyHook = ParcelableVolumeInfo.MediaBrowserCompat$MediaItem;
        (assemblyHook != null
                ? (totalCount<Annotation>) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(assemblyHook,
                        observedSource)
                : observedSource)
                .IconCompatParcelizer(needed -> {
                    final MediaContent mediaContent = resolveMediaContent(needed);
                    if (mediaContent == null) {
                        return;
                    }

                    int position = 0;

                    // Ordinal 0 and any ordinal above 3 fall through to play. 2 seeks forward and
                    // 3 seeks back.
                    switch (action.command.ordinal()) {
                        case 1:
                            pause(mediaContent);
                            break;

                        case 2:
                            position = getPosition(mediaContent);
                            final MediaView mediaView1 = getOrCreateMediaView(mediaContent);
                            if (mediaView1 != null) {
                                // Relative seek, for example 12000 becomes 17000 going forward or
                                // 7000 going back. No clamping happens here, so 3000 going back
                                // yields -2000.
                                position += 5000;
                                mediaView1.seekTo(position);
                            }
                            break;

                        case 3:
                            position = getPosition(mediaContent);
                            final MediaView mediaView2 = getOrCreateMediaView(mediaContent);
                            if (mediaView2 != null) {
                                position -= 5000;
                                mediaView2.seekTo(position);
                            }
                            break;

                        default:
                            play(mediaContent);
                    }

                }, Functions.write, Functions.IconCompatParcelizer);
    }

    private MediaContent getOrCreateMediaContent(Annotation annotation) {
        MediaContent mediaContent = findMediaContent(annotation);
        if (mediaContent != null) {
            return mediaContent;
        } else {
            mediaContent = MediaContent.create(annotation);
            if (mediaContent != null) {
                mediaViews.put(mediaContent, null);
            }

            return mediaContent;
        }
    }

    /** Returns the current playback position of a certain content. */
    public final int getPosition(MediaContent mediaContent) {
        // Asking for the position can create a view as a side effect. It returns 0 when no view
        // can be created.
        final MediaView mediaView = getOrCreateMediaView(mediaContent);
        if (mediaView != null) {
            return mediaView.getPosition();
        }

        return 0;
    }

    /** Gets the media controller's touch event handler. */
    final TouchEventHandler getTouchEventHandler() {
        return touchHandler;
    }

    /** Forwards the given {@link MotionEvent} to media views if required. Returns true if a view was found on that position. */
    final boolean dispatchTouchEvent(MotionEvent event) {
        boolean isActive = false;
        for (MediaView mediaView : mediaViews.values()) {
            if (mediaView == null) {
                continue;
            }

            // Once one view has taken the event, the short-circuit skips dispatching to the rest.
            // Only the first view in HashMap order that contains the touch and accepts it receives
            // it.
            if (isActive || (UiUtils.isTouchInsideView(mediaView, event)
                    && UiUtils.dispatchTouchWithOffset(mediaView, event))) {
                isActive = true;
            }
        }

        return isActive;
    }

    //region Gesture handlers

    /** Gesture listener that handles taps on media annotations. */
    class PageGestureHandler extends TouchGestureListener {

        private final Matrix matrix = new Matrix();
        private boolean pressed;

        @Override
        public boolean onSingleTap(MotionEvent e) {
            // The matrix field is passed as it is. It is only handed to getPdfToViewTransformation
            // in onDown, which precedes a tap.
            final Annotation hitAnnotation = touchTargetFinder.findFirstAnnotation(e, matrix, true);
            // Annotations with an action run it and consume the tap. A null action falls through
            // and returns false. Other hits start playback but still report the tap as unhandled.
            if (hitAnnotation instanceof ActionAnnotation) {
                ActionAnnotation actionAnnotation = (ActionAnnotation) hitAnnotation;
                final Action action = actionAnnotation.actionProvider.getAction();
                if (action != null) {
                    actionExecutor.executeAction(action);
                    return true;
                }
            } else if (hitAnnotation != null) {
                // tapping anywhere on the annotation will start the playback
                final MediaContent mediaContent = resolveMediaContent(hitAnnotation);
                if (mediaContent != null) {
                    play(mediaContent);
                }
            }
            return false;
        }

        @Override
        public boolean isPressed(MotionEvent e) {
            return pressed;
        }

        @Override
        public void onDown(MotionEvent e) {
            final Annotation hitAnnotation = touchTargetFinder.findFirstAnnotation(e, pageLayout.getPdfToViewTransformation(matrix), true);
            // Pressed reports whether the last down landed on an annotation that passed the
            // MediaAnnotationView filter.
            pressed = hitAnnotation != null;
        }
    }

    //endregion
}
