/*
 * Copies, cuts and pastes annotations for the document given to setDocument. The copied annotation
 * lives in a shared store from ServiceLocator, so it can outlive the document it came from. Copy
 * and cut each hand a Callable to mergeChild.read; the Callable stores the annotation, and cut
 * also removes it and records an undo edit. The two pastes hand a Callable to
 * totalCount.RemoteActionCompatParcelizer; it fetches the stored copy, places it on a page and
 * records the addition. Each result is subscribed on the document's scheduler, and the tasks share
 * copiedCenter and copiedPageIndex so that repeated pastes onto one page land offset from the
 * last.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.annotations.CopyPasteFeatures;
import com.pspdfkit.utils.Size;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;

import java.util.EnumSet;
import java.util.concurrent.Callable;

import o.Annotation;
import o.ParcelableVolumeInfo;
import o.PdfPreferences;
import o.containedType;
import o.isFinal;
import o.maxCollisionLength;
import o.mergeChild;
import o.totalCount;

public class AnnotationCopyPasteController implements AnnotationActionsProvider {

    /**
     * Shared annotation store.
     */
    private final ZoomCache annotationStore = ServiceLocator.getZoomCache();

    /**
     * Preferences wrapper; findCopiedAnnotation reads the creator name from it each time a copy is
     * fetched from the store.
     */
    private final PdfPreferences context;

    private final PdfConfiguration configuration;

    /**
     * Read once at construction; decides whether a paste may use an annotation copied in another
     * document.
     */
    private final EnumSet<CopyPasteFeatures> copyPasteFeatures;

    /**
     * Declared as AnnotationEditSession2, but cut and placeAnnotation cast it to
     * DefaultAnnotationEditSession, so any other implementation fails there with
     * ClassCastException.
     */
    private final AnnotationEditSession2 undoHistory;

    /**
     * Null until setDocument is called; cut, copy and both pastes check it before building any
     * work.
     */
    private AnnotationHost document;

    /**
     * Center of the last copied or pasted annotation, used to offset the next paste onto the same
     * page; null before any copy and after a cut.
     */
    private PointF copiedCenter = null;

    /**
     * Page of copiedCenter; -1 when there is none.
     */
    private int copiedPageIndex = -1;

    public AnnotationCopyPasteController(Context context, PdfConfiguration configuration,
                                         AnnotationEditSession2 undoHistory) {
        this.context = PdfPreferences.get(context);
        this.configuration = configuration;

        this.copyPasteFeatures = configuration.getCopyPasteFeatures();

        this.undoHistory = undoHistory;
    }

    /**
     * The tasks read this field when they run, so a later call here changes which document a
     * pending task acts on; the store keeps its copy across the switch.
     */
    public void setDocument(AnnotationHost document) {
        this.document = document;
    }

    @Override
    public mergeChild cutAnnotation(final Annotation annotation) {
        // With no document set, the error is returned at once and the store is not touched.
        if (document == null) {
            return mergeChild.IconCompatParcelizer(new IllegalStateException(
                    "Annotation could not be cut."));
        }

        mergeChild completable = mergeChild.read(new Callable<mergeChild>() {
            @Override
            public mergeChild call() throws Exception {
                // Reads the field again at run time because setDocument may have replaced or
                // cleared it since the task was built.
                AnnotationHost host = document;
                boolean success = false;
                // The annotation is removed only if the store accepted the copy; otherwise nothing
                // changes and the result carries an IllegalStateException.
                if (host != null && annotationStore.copy(annotation, host.getUid())) {
                    // Delete annotation from screen and document, since it has been copied to the store.
                    ((DefaultAnnotationEditSession) undoHistory).recordEdit(AnnotationDeleteEdit.forRemoval(annotation));
                    host.getAnnotationProvider().removeAnnotationFromPage(annotation);
                    // Clearing the offset state makes the first paste after a cut keep the
                    // annotation's own position instead of shifting it away from the removed
                    // original.
                    copiedPageIndex = -1;
                    copiedCenter = null;
                    success = true;
                }
                return success
                        ? mergeChild.write()
                        : mergeChild.IconCompatParcelizer(new IllegalStateException(
                                "Annotation could not be cut."));
            }
        });
        // Subscribe on the document's scheduler and apply the assembly hook, if any.
        maxCollisionLength scheduler = document.getScheduler(5);
        isFinal.write(scheduler, "scheduler is null");
        mergeChild subscribed = new CompletableSubscribeOn(completable, scheduler);
        containedType onAssembly = ParcelableVolumeInfo.write;
        return onAssembly != null
                ? (mergeChild) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(onAssembly, subscribed)
                : subscribed;
    }

    @Override
    public mergeChild copyAnnotation(final Annotation annotation) {
        if (document == null) {
            return mergeChild.IconCompatParcelizer(new IllegalStateException(
                    "Annotation could not be copied."));
        }

        // Unlike cut, leaves the annotation on its page and records no undo edit.
        mergeChild completable = mergeChild.read(new Callable<mergeChild>() {
            @Override
            public mergeChild call() throws Exception {
                AnnotationHost host = document;
                boolean success = false;
                if (host != null && annotationStore
                        .copy(annotation, host.getUid())) {
                    // If the property is absent, Integer.MIN_VALUE is stored, and the same-page
                    // offset in pasteAnnotation(int) then applies only when that same value is
                    // passed as the page index.
                    copiedPageIndex = annotation.properties.get(1, Integer.MIN_VALUE);
                    RectF boundingBox = annotation.getBoundingBox(null);
                    // The center will only be used when pasting within the same page.
                    copiedCenter = new PointF(boundingBox.centerX(),
                            boundingBox.centerY());
                    success = true;
                }
                return success
                        ? mergeChild.write()
                        : mergeChild.IconCompatParcelizer(new IllegalStateException(
                                "Annotation could not be copied."));
            }
        });
        // Subscribe on the document's scheduler and apply the assembly hook, if any.
        maxCollisionLength scheduler = document.getScheduler(5);
        isFinal.write(scheduler, "scheduler is null");
        mergeChild subscribed = new CompletableSubscribeOn(completable, scheduler);
        containedType onAssembly = ParcelableVolumeInfo.write;
        return onAssembly != null
                ? (mergeChild) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(onAssembly, subscribed)
                : subscribed;
    }

    /**
     * Runs on the calling thread and reads the store directly, unlike the other operations, which
     * schedule their work.
     */
    @Override
    public boolean isPasteEnabled() {
        // Check if we can paste at all.
        if (!ServiceLocator.getDocumentRegistry().isCopyPasteEnabled(configuration)) {
            return false;
        }

        // Check if we have anything to paste.
        if (copyPasteFeatures
                .contains(CopyPasteFeatures.CROSS_DOCUMENT_COPY_PASTE)) {
            // If we can paste across other documents, check if a copied annotation is available.
            return annotationStore.hasCopy();
        } else {
            // If we can only paste within ourselves, ensure that the annotation is from us.
            String sourceDocument = annotationStore.getSourceDocumentUid();
            // A null source uid counts as a match, so the copy is still offered; a known source
            // with no open document does not.
            if (sourceDocument != null && (document == null
                    || !sourceDocument.equals(document.getUid()))) {
                return false;
            }

            // Check if a copied annotation is available.
            return annotationStore.hasCopy();
        }
    }

    @Override
    public totalCount<Annotation> pasteAnnotation(final int pageIndex) {
        // Returns without building or scheduling any work when no document is set.
        if (document == null) {
            return totalCount.RemoteActionCompatParcelizer();
        }

        totalCount<Annotation> single =
                totalCount.RemoteActionCompatParcelizer(new Callable<totalCount<Annotation>>() {
                    @Override
                    public totalCount<Annotation> call() {
                        // Guards the store and document access below against running on the main
                        // thread.
                        ThumbnailCache.ensureBackgroundThread(
                                "pasteAnnotation() may not be called from the main thread.");

                        // Null when the store holds nothing or the copy belongs to another
                        // document while cross-document pasting is off; then nothing is placed.
                        final Annotation annotation = findCopiedAnnotation();
                        if (annotation != null) {
                            final RectF boundingBox = annotation.getBoundingBox(null);

                            // If the annotation is placed on the same page where it was copied from,
                            // we will move it a bit, so that the person creating it sees some effect.
                            PointF newCenter;
                            // Same page as the last copy or paste: shift the last center by a
                            // fifth of the box size. With copiedCenter (100, 200) and a box 50
                            // wide and -40 high (top above bottom, as placeAnnotation assumes),
                            // the new center is (110, 192).
                            if (copiedCenter != null && copiedPageIndex == pageIndex) {
                                newCenter = new PointF(
                                        copiedCenter.x + (boundingBox.width() * 0.2f),
                                        copiedCenter.y + (boundingBox.height() * 0.2f)
                                );
                            } else {
                                // On any other page the copy keeps its own position.
                                newCenter = new PointF(boundingBox.centerX(), boundingBox.centerY());
                            }

                            // placeAnnotation then moves copiedCenter to this paste, so each
                            // further paste on the page steps another fifth of the box size.
                            placeAnnotation(annotation, pageIndex, newCenter);
                        }

                        return annotation != null
                                ? totalCount.write(annotation)
                                : totalCount.RemoteActionCompatParcelizer();
                    }
                });

        // Subscribe on the document's scheduler and apply the assembly hook, if any.
        maxCollisionLength scheduler = document.getScheduler(5);
        isFinal.write(scheduler, "scheduler is null");
        totalCount<Annotation> subscribed = new MaybeSubscribeOn<>(single, scheduler);
        containedType onAssembly = ParcelableVolumeInfo.MediaBrowserCompat$MediaItem;
        return onAssembly != null
                ? (totalCount) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(onAssembly, subscribed)
                : subscribed;
    }

    @Override
    public totalCount<Annotation> pasteAnnotation(final int pageIndex,
                                                  final PointF center) {
        if (document == null) {
            return totalCount.RemoteActionCompatParcelizer();
        }

        totalCount<Annotation> single =
                totalCount.RemoteActionCompatParcelizer(new Callable<totalCount<Annotation>>() {
                    @Override
                    public totalCount<Annotation> call() {
                        ThumbnailCache.ensureBackgroundThread(
                                "pasteAnnotation() may not be called from the main thread.");

                        final Annotation annotation = findCopiedAnnotation();
                        if (annotation != null) {
                            // Uses the caller's center with no offset; placeAnnotation still
                            // clamps the box to the page and updates the offset state.
                            placeAnnotation(annotation, pageIndex, center);
                        }

                        return annotation != null
                                ? totalCount.write(annotation)
                                : totalCount.RemoteActionCompatParcelizer();
                    }
                });

        // Subscribe on the document's scheduler and apply the assembly hook, if any.
        maxCollisionLength scheduler = document.getScheduler(5);
        isFinal.write(scheduler, "scheduler is null");
        totalCount<Annotation> subscribed = new MaybeSubscribeOn<>(single, scheduler);
        containedType onAssembly = ParcelableVolumeInfo.MediaBrowserCompat$MediaItem;
        return onAssembly != null
                ? (totalCount) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(onAssembly, subscribed)
                : subscribed;
    }

    private void placeAnnotation(Annotation annotation, int pageIndex,
                                 PointF center) {
        // Returns quietly without a document, while the callers still pass the annotation on as
        // their result.
        if (document == null) {
            return;
        }
        // Set before addAnnotationToPage, which receives only the annotation, so the target page
        // is already on it.
        annotation.internal.setPageIndex(pageIndex);
        document.getAnnotationProvider().addAnnotationToPage(annotation);
        // Top lies above bottom in these coordinates, so height() is negative; the checks against
        // -pageSize.height, bottom < 0 and top > pageSize.height rely on that.
        RectF boundingBox = annotation.getBoundingBox(null);
        // Update the bounding box so that it is centered at the given point.
        boundingBox.offsetTo(center.x - boundingBox.width() / 2,
                center.y - boundingBox.height() / 2);
        // Further clamp the bounds in case the annotation paste was made outside the page.
        Size pageSize = document.getPageSize(pageIndex);
        // Wider than the page: shrink to page width about the center, keeping the aspect ratio. A
        // box 800 wide and -400 high on a 600-wide page gives scaleFactor 0.75, a horizontal inset
        // of 100 per side and diffY -50, leaving 600 by -300.
        if (boundingBox.width() > pageSize.width) {
            float scaleFactor = pageSize.width / boundingBox.width();
            float diffY = (boundingBox.height() - boundingBox.height() * scaleFactor) / 2;
            boundingBox.inset((boundingBox.width() - pageSize.width) / 2, diffY);
        }
        // Taller than the page: the same shrink with the axes swapped, comparing negative heights.
        if (boundingBox.height() < -pageSize.height) {
            float scaleFactor = -pageSize.height / boundingBox.height();
            float diffX = (boundingBox.width() - boundingBox.width() * scaleFactor) / 2;
            boundingBox.inset(diffX, (boundingBox.height() + pageSize.height) / 2);
        }
        // Records the center after scaling but before the edge shifts below, so the next same-page
        // paste steps from here unless one of those shifts overwrites a coordinate.
        copiedCenter = new PointF(boundingBox.centerX(), boundingBox.centerY());
        copiedPageIndex = pageIndex;
        // After the shrink the box fits the page, so each edge that lies outside is moved back in
        // without changing the size.
        if (boundingBox.left < 0) {
            boundingBox.offset(-boundingBox.left, 0);
        }
        if (boundingBox.bottom < 0) {
            boundingBox.offset(0, -boundingBox.bottom);
            copiedCenter.y = boundingBox.height() / 2 -
                    boundingBox.height() * 0.2f + pageSize.height;
        }
        if (boundingBox.right > pageSize.width) {
            boundingBox.offset(-(boundingBox.right - pageSize.width), 0);
            copiedCenter.x = boundingBox.width() / 2 - boundingBox.width() * 0.2f;
        }
        if (boundingBox.top > pageSize.height) {
            boundingBox.offset(0, -(boundingBox.top - pageSize.height));
        }
        // Save new bounding box of the annotation.
        annotation.updateTransformation(boundingBox, annotation.getBoundingBox(null));
        Checks.checkNotNull(boundingBox, "newBoundingBox");
        // Stores a copy, so later changes to boundingBox cannot alter the stored value.
        annotation.properties.put(9, new RectF(boundingBox));
        ((DefaultAnnotationEditSession) undoHistory).recordEdit(AnnotationDeleteEdit.forAddition(annotation));
    }

    /**
     * Returns the stored copy, or null when pasting is limited to one document and the copy came
     * from another; the creator name preference, defaulting to an empty string, goes to the store
     * with each request.
     */
    private Annotation findCopiedAnnotation() {
        if (copyPasteFeatures
                .contains(CopyPasteFeatures.CROSS_DOCUMENT_COPY_PASTE)) {
            // Get the copied annotation from the shared annotation store.
            return annotationStore.getCopy(
                    context.preferences.getString("pref_annotation_creator_name", ""));
        } else {
            // Since we can only paste within the same document, we first need to check if the
            // document that is currently open, matches the one that the annotation was copied from.

            String sourceDocument = annotationStore.getSourceDocumentUid();
            // Applies the same rule as isPasteEnabled, so a paste that rule allowed finds the copy
            // here too, unless the store or the document changed in between.
            if (sourceDocument != null && (document == null
                    || !sourceDocument.equals(document.getUid()))) {
                return null;
            }

            // Source document matches target document, or is not known.
            return annotationStore.getCopy(
                    context.preferences.getString("pref_annotation_creator_name", ""));
        }
    }
}
