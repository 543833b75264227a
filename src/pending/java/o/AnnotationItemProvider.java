/*
 * Builds the list of items for one page's annotations and caches it, so an annotation that is
 * already shown gets its old item refreshed instead of a new one. Items whose annotations have
 * gone are released. Store callbacks call notifyChanged for every z-order change, and for created
 * or removed annotations that pass the same gg.l check used when loading. Updates raise no
 * notification here.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.gg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/* Provides per-page items for annotations. */
public class AnnotationItemProvider extends PageItemProvider implements AnnotationStore.ChangeListener {

    /* Items per page, reused between loads so existing items are refreshed instead of recreated. */
    private final SparseMap<List<AnnotationItem>> cache = new SparseMap<>();
    private final AnnotationItemResources resources;
    private final Drawable icon;

    public AnnotationItemProvider(Context context) {
        this.resources = new AnnotationItemResources(context);
        // The icon is loaded once, and a null result makes every later load return an empty list.
        this.icon = DrawableLoader.load(context, resources.iconId);
    }

    /**
     * Matches by reference (==), not equals, so a different but equal annotation object gets a new
     * item. A page with no cached list (null) yields null.
     */
    private static AnnotationItem findEntry(List<AnnotationItem> entries, PdfAnnotation annotation) {
        if (entries == null) {
            return null;
        }

        for (AnnotationItem entry : entries) {
            if (entry.annotation == annotation) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Synchronized so concurrent loads cannot interleave reads and writes of the page cache.
     */
    @Override
    public final synchronized List<? extends PageItem> loadEntries(AnnotatedDocument annotationsProvider, int page) {
        List<PageItem> entries = new ArrayList<>();

        // Without an icon no items are built, and this page's cache is left untouched.
        if (icon == null) {
            return entries;
        }

        final List<AnnotationItem> currentEntries = cache.get(page);

        for (PdfAnnotation annotation :
                annotationsProvider.getAnnotationProvider().getAnnotations(page)) {
            // Annotations rejected by gg.l get no item at all.
            if (gg.l(annotation)) {
                AnnotationItem annotationEntry = findEntry(currentEntries, annotation);

                if (annotationEntry == null) {
                    // INK, POLYGON and POLYLINE are tested before the MarkupAnnotation check, so
                    // they always get a path item. Other types that are not markup leave the entry
                    // null and are dropped below.
                    if (annotation.getAnnotationType() == AnnotationType.INK) {
                        annotationEntry = new PathAnnotationItem(icon, annotation, resources);
                    } else if (annotation.getAnnotationType() == AnnotationType.POLYGON) {
                        annotationEntry = new PathAnnotationItem(icon, annotation, resources);
                    } else if (annotation.getAnnotationType() == AnnotationType.POLYLINE) {
                        annotationEntry = new PathAnnotationItem(icon, annotation, resources);
                    } else if (annotation instanceof MarkupAnnotation) {
                        annotationEntry = new MarkupAnnotationItem(icon, annotation, resources);
                    } else if (annotation.getAnnotationType() == AnnotationType.LINE) {
                        annotationEntry = new LineAnnotationItem(icon, annotation, resources);
                    } else if (annotation.getAnnotationType() == AnnotationType.SQUARE) {
                        annotationEntry = new ShapeAnnotationItem(icon, annotation, resources);
                    } else if (annotation.getAnnotationType() == AnnotationType.CIRCLE) {
                        annotationEntry = new ShapeAnnotationItem(icon, annotation, resources);
                    } else if (annotation.getAnnotationType() == AnnotationType.STAMP) {
                        annotationEntry = new StampAnnotationItem(icon, annotation, resources);
                    }
                } else {
                    // The old item is refreshed in place so it keeps its identity, which the
                    // removeAll below depends on.
                    annotationEntry.refresh();
                }

                if (annotationEntry != null) {
                    entries.add(annotationEntry);
                }
            }
        }

        // Example: the cache holds A and B, and the page now has A and C, giving entries [A, C].
        // removeAll leaves [B], and B is released.
        if (currentEntries != null) {
            // Release the items whose annotations have disappeared.
            currentEntries.removeAll(entries);

            for (AnnotationItem annotationListViewEntry : currentEntries) {
                annotationListViewEntry.release();
            }
        }

        // Update the current entries list.
        cache.put(page, new ArrayList<AnnotationItem>(
                (Collection<? extends AnnotationItem>) entries));

        // The caller gets a different list object from the cached copy, so changing it does not
        // alter the cache.
        return entries;
    }

    @Override
    public void onAnnotationZOrderChanged(int pageIndex, List<PdfAnnotation> oldOrder, List<PdfAnnotation> newOrder) {
        notifyChanged();
    }

    @Override
    public void onAnnotationCreated(PdfAnnotation annotation) {
        if (gg.l(annotation)) {
            notifyChanged();
        }
    }

    @Override
    public void onAnnotationRemoved(PdfAnnotation annotation) {
        if (gg.l(annotation)) {
            notifyChanged();
        }
    }

    @Override
    public void onAnnotationUpdated(PdfAnnotation annotation) {
    }
}
