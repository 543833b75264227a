/*
 * Binds PDF page thumbnails into a RecyclerView grid, taking page count, sizes and rendering
 * either from the document or, once a NativeDocumentEditor is set, from that editor. Each bind
 * fills in the label, highlight, placeholder and view size, then queues a PendingThumbnail and
 * restarts a 100 ms timer on the handler. When the timer fires, renderNextThumbnail takes the
 * lowest queued page index and builds a Single that renders into a pooled bitmap on the render
 * scheduler. The result is wrapped in a ThumbnailTransitionDrawable and delivered on the main
 * thread to a ThumbnailLoadedObserver. The subscription is stored in the holder so that rebinding
 * the holder can dispose it.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.jni.NativeDocumentEditor;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridRecyclerView;
import com.pspdfkit.framework.views.document.editor.ThumbnailItemCallback;
import com.pspdfkit.framework.views.document.editor.ThumbnailItemView;
import com.pspdfkit.framework.views.document.editor.ThumbnailLabelStyle;
import com.pspdfkit.framework.views.document.editor.ThumbnailViewHolder;
import com.pspdfkit.utils.Size;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Callable;

import shared.PageAnnotationProvider;
import shared.PageColorConfig;

/**
 * An adapter for a list of thumbnails of a PDF document for the document editor UI.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final ThumbnailLabelStyle labelStyle;
    private final ThumbnailItemCallback itemCallback;

    private final ThumbnailGridRecyclerView.ThumbnailListener thumbnailListener;
    private final InternalDocument documentSource;
    private final int thumbnailWidth;
    private final ArrayList<AnnotationType> annotationTypes;
    private PageColorConfig pageColorConfig;
    private NativeDocumentEditor documentEditor;

    /**
     * Orders entries by ascending page index so poll() always returns the lowest page waiting;
     * equal indexes compare as 0 and leave their order unspecified. The 15 is only the initial
     * capacity.
     */
    @NonNull private final PriorityQueue<PendingThumbnail> pendingQueue = new PriorityQueue<>(15, (thumbnail1, thumbnail2) -> {
        if (thumbnail1.pageIndex < thumbnail2.pageIndex) return -1;
        if (thumbnail1.pageIndex == thumbnail2.pageIndex) return 0;

        return 1;
    });
    /**
     * Created without a Looper, so it posts to the Looper of the thread that constructs the
     * adapter.
     */
    @NonNull private final Handler handler = new Handler();
    /** The list of annotation providers that can be used to populate automatically the annotations shown per page. */
    @NonNull private volatile List<PageAnnotationProvider> annotationProviders = new ArrayList<>();

    /**
     * -1 means no page is highlighted; highlightPage and setDocumentEditor only treat values >= 0
     * as a real highlight.
     */
    private int highlightedPosition = -1;
    private boolean annotationsEnabled;
    private boolean showPageLabels;

    /**
     * One shared instance, so removeCallbacks in onBindViewHolder can cancel the earlier post; a
     * fresh method reference would not match it.
     */
    final private Runnable renderNextRunnable = this::renderNextThumbnail;

    public ThumbnailAdapter(Context context, InternalDocument documentSource,
                            ThumbnailLabelStyle labelStyle,
                            ThumbnailGridRecyclerView.ThumbnailListener thumbnailListener,
                            ThumbnailItemCallback itemCallback,
                            @NonNull PdfConfiguration configuration, int thumbnailWidth,
                            boolean showPageLabels, boolean annotationsEnabled) {
        this.context = context;
        this.documentSource = documentSource;
        this.labelStyle = labelStyle;
        this.pageColorConfig = UiUtils.createPageColorConfig(configuration, documentSource);
        this.showPageLabels = showPageLabels;
        this.thumbnailListener = thumbnailListener;
        this.itemCallback = itemCallback;
        this.thumbnailWidth = thumbnailWidth;
        // Copies the configuration's list, so the builders in createThumbnailCallable read a list
        // this adapter owns.
        this.annotationTypes = new ArrayList<>(configuration.AudioAttributesImplBaseParcelizer());
        this.annotationsEnabled = annotationsEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThumbnailItemView itemView = new ThumbnailItemView(context);
        return new ThumbnailViewHolder(itemView, thumbnailListener, itemCallback);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A recycled holder may still have entries queued for an earlier position; removing them
        // stops an old page from being rendered into the view after it has been rebound.
        ThumbnailViewHolder itemViewHolder = (ThumbnailViewHolder) holder;
        Iterator<PendingThumbnail> it = pendingQueue.iterator();
        while (it.hasNext()) {
            if (it.next().holder == holder) {
                it.remove();
            }
        }

        // Disposes any render still in flight for this holder, for the same reason.
        Disposable disposable = itemViewHolder.pageDragListener;
        CommonUtils.dispose(disposable);
        itemViewHolder.pageDragListener = null;

        final ThumbnailItemView itemView = itemViewHolder.getItemView();

        final boolean hasEditor = documentEditor != null;

        // Page labels are used only without an editor and only when enabled; otherwise the label
        // is the 1-based position, so position 0 shows "1".
        if (!hasEditor && showPageLabels) {
            itemView.setItemLabelText(documentSource.getPageLabel(position, true));
        } else {
            itemView.setItemLabelText(String.valueOf(position + 1));
        }
        itemView.setItemLabelStyle(labelStyle.textStyle);
        itemView.setItemLabelBackground(labelStyle.background);
        // Highlighting is never shown while an editor is set.
        itemView.setHighlighted(!hasEditor && position == highlightedPosition);

        Size size;
        if (hasEditor) {
            size = documentEditor.getRotatedPageSize(position);
        } else {
            size = documentSource.getPageSize(position);
        }
        float page_width = size.width;
        float page_height = size.height;
        // A zero side would give a zero or infinite ratio below, so the cell gets a plain white
        // drawable and nothing is queued for rendering.
        if (page_width == 0 || page_height == 0) {
            itemView.setThumbnailDrawable(new ColorDrawable(Color.WHITE));
            return;
        }

        // Example: thumbnailWidth 200 and a 612x792 page give ratio 1.294 and height (int) 258.8 =
        // 258.
        int width = thumbnailWidth;
        float ratio = page_height / page_width;
        int height = (int) (width * ratio);
        int actualWidth = width;
        int actualHeight = height;

        // Compares the vertical and horizontal scale factors and fits the bitmap to the smaller
        // one. For the example, 258/792 = 0.3258 is less than 200/612 = 0.3268, so actualWidth =
        // (int) (258/792 * 612) = 199 and actualHeight = 258.
        if (height / (float) page_height < width / page_width) {
            actualWidth = (int) (height / (double) page_height * page_width);
            actualHeight = height;
        } else {
            actualHeight = (int) (width / (double) page_width * page_height);
            actualWidth = width;
        }

        ViewGroup.LayoutParams layoutParams = itemView.getThumbnailView().getLayoutParams();
        // The view is sized to thumbnailWidth by height whenever either side differs from the
        // fitted bitmap size computed above.
        if (layoutParams.width != actualWidth || layoutParams.height != actualHeight) {
            layoutParams.width = thumbnailWidth;
            layoutParams.height = height;
            itemView.getThumbnailView().setLayoutParams(layoutParams);
        }

        // The placeholder uses the configured page color, inverted when the configuration inverts
        // colors. It matches the view size so the cell has its final size before the bitmap
        // arrives.
        boolean invert = pageColorConfig.invertColors;
        int pageColor = pageColorConfig.pageColor;
        if (invert) {
            pageColor = UiUtils.invertColor(pageColor);
        }
        itemView.setThumbnailDrawable(new PagePlaceholderDrawable(pageColor, thumbnailWidth, height));

        // String resource for the page's content description, formatted with the page number.
        itemView.setContentDescription(UiUtils.localizeFormatted(
                context, 2132017653, itemView, new Object[]{position + 1}));
        // The item view is tagged with its adapter position.
        itemView.setTag(position);

        // Queued with the fitted size, which becomes the size of the pooled bitmap.
        pendingQueue.add(new PendingThumbnail(itemViewHolder, position, actualWidth, actualHeight));

        // Debounces rendering: every bind cancels the pending post, so during fast scrolling
        // rendering starts only 100 ms after the last bind.
        handler.removeCallbacks(renderNextRunnable);
        handler.postDelayed(renderNextRunnable, 100);
    }

    /**
     * Each run handles one queued entry and returns at once when the queue is empty.
     */
    final void renderNextThumbnail() {
        PendingThumbnail pendingThumbnail = pendingQueue.poll();
        if (pendingThumbnail == null) {
            return;
        }

        final ThumbnailViewHolder holder = pendingThumbnail.holder;

        final int index = pendingThumbnail.pageIndex;
        final int width = pendingThumbnail.width;
        final int height = pendingThumbnail.height;

        // The drawable now in the view, normally the placeholder set at bind, becomes the start of
        // the transition drawable.
        final Drawable placeholderDrawable = holder.getItemView().getThumbnailDrawable();
        // Start time for the 50 ms loading-indicator check in createBitmapMapper.
        final long startTime = SystemClock.uptimeMillis();

        // defer runs the callable only at subscription, so the bitmap-pool work and the render
        // happen on the render scheduler chosen below and not here.
        Single<Bitmap> thumbnailRender = Single.defer(createThumbnailCallable(holder, index, width, height));
        Function<Bitmap, ThumbnailTransitionDrawable> loadingProgressDrawable = createBitmapMapper(placeholderDrawable, startTime);
        // The map, subscribeOn and observeOn stages are built by hand; onAssembly applies any
        // registered RxJava assembly hooks, as the operator methods would.
        ObjectHelper.requireNonNull(loadingProgressDrawable, "mapper is null");
        final Single<ThumbnailTransitionDrawable> loadingDrawableAndThumbnail = new SingleMap<>(
                thumbnailRender,
                loadingProgressDrawable
        );

        Single<ThumbnailTransitionDrawable> stage1 = RxJavaPlugins.onAssembly(loadingDrawableAndThumbnail);

        Scheduler currentThread = ServiceLocator.getSchedulerProvider().getRenderScheduler();
        ObjectHelper.requireNonNull(currentThread, "scheduler is null");
        Single<ThumbnailTransitionDrawable> stage2 =
                RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(stage1, currentThread));

        // Results are observed on the main thread so the observer can touch the view.
        Scheduler mainThread = AndroidSchedulers.mainThread();
        ObjectHelper.requireNonNull(mainThread, "scheduler is null");
        Single<ThumbnailTransitionDrawable> stage3 =
                RxJavaPlugins.onAssembly(new SingleObserveOn<>(stage2, mainThread));

        // The Disposable goes into the holder's pageDragListener, which onBindViewHolder disposes
        // on the next bind.
        holder.pageDragListener = stage3.subscribeWith(new ThumbnailLoadedObserver(this, holder, index));
    }

    @NonNull
    private Callable<SingleSource<? extends Bitmap>> createThumbnailCallable(ThumbnailViewHolder holder,
                                                                             int index, int width, int height) {
        // The holder keeps one pooled bitmap: the previous one is released before a width x height
        // bitmap is acquired. The render size is then read back from that bitmap.
        return () -> {
            ServiceLocator.getBitmapPool().release(holder.thumbnail);
            holder.thumbnail = ServiceLocator.getBitmapPool().acquire(width, height);

            // Reads the field once so the branch and the render request use the same editor even
            // if the main thread changes the field meanwhile.
            final NativeDocumentEditor editor = documentEditor;
            if (editor == null) {
                // Document rendering uses priority 5 and render flags 0; the editor path below
                // uses priority 10.
                PageRenderResult.Builder builder =
                        new PageRenderResult.Builder(documentSource, index)
                                .priority(5)
                                .applyColor(pageColorConfig)
                                .bitmap(holder.thumbnail)
                                .width(holder.thumbnail.getWidth())
                                .height(holder.thumbnail.getHeight())
                                .renderFlags(0)
                                .annotationTypes(annotationTypes);

                // Gathers annotations from every provider for this page; the volatile field is
                // replaced as a whole by setAnnotationProviders, so the loop walks one copy.
                // Providers returning empty lists add nothing.
                final List<Annotation> annotationList = new ArrayList<>();
                if (documentSource != null) {
                    for (PageAnnotationProvider annotationProvider : annotationProviders) {
                        final List<Annotation> annotations = annotationProvider.getAnnotations(documentSource, index);
                        if (!annotations.isEmpty()) {
                            annotationList.addAll(annotations);
                        }
                    }
                }

                builder = builder.annotations(annotationList);

                builder = builder.annotationsEnabled(annotationsEnabled);

                return PageRenderer.renderFullPage2(builder.build());
            } else {
                return PageRenderer.renderDocumentEditorPage2(new DocumentEditorRenderRequest.Builder(documentSource, index, editor)
                        .priority(10)
                        .applyColor(pageColorConfig)
                        .bitmap(holder.thumbnail)
                        .width(holder.thumbnail.getWidth())
                        .height(holder.thumbnail.getHeight())
                        .annotationTypes(annotationTypes)
                        .annotationsEnabled(annotationsEnabled)
                        .build());
            }
        };
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((ThumbnailViewHolder) holder).itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // While an editor is set its page count is used, so notifyDataSetChanged is needed when
        // the editor changes.
        if (documentEditor != null) {
            return documentEditor.getPageCount();
        } else {
            return documentSource.getPageCount();
        }
    }

    @Override
    public long getItemId(int position) {
        // IDs follow positions, not pages, so a page moved to a new position gets a new ID.
        return position;
    }

    /**
     * Does nothing in editor mode or when pageIndex is already highlighted. Otherwise only visible
     * children at the old or new index are updated; others pick up highlightedPosition when next
     * bound.
     */
    public void highlightPage(int pageIndex, RecyclerView recyclerView) {
        if (documentEditor != null) {
            // We are in documentEditor-mode, highlighting isn't supported
            return;
        }

        int oldValue = highlightedPosition;
        if (oldValue >= 0 && pageIndex == oldValue) {
            // Nothing changed.
            return;
        }

        highlightedPosition = pageIndex;

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            int adapterPosition = recyclerView.getChildAdapterPosition(childView);
            if (adapterPosition == pageIndex || adapterPosition == oldValue) {
                ThumbnailViewHolder holder = (ThumbnailViewHolder) recyclerView.getChildViewHolder(childView);
                holder.getItemView().setHighlighted(adapterPosition == pageIndex);
            }
        }
    }

    /**
     * Takes effect only for rows bound after the call; nothing is rebound here.
     */
    public void setShowPageLabels(boolean showPageLabels) {
        this.showPageLabels = showPageLabels;
    }

    /**
     * Only clears the visible highlight without a rebind. highlightedPosition is kept, so after
     * clearDocumentEditor the rebind shows the highlight again.
     */
    public void setDocumentEditor(NativeDocumentEditor documentEditor, RecyclerView recyclerView) {
        this.documentEditor = documentEditor;

        if (highlightedPosition >= 0) {
            // unHightlight
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(highlightedPosition);
            if (viewHolder != null) {
                ((ThumbnailViewHolder) viewHolder).getItemView().setHighlighted(false);
            }
        }
    }

    /**
     * notifyDataSetChanged makes count, labels and sizes come from the document again.
     */
    public void clearDocumentEditor() {
        documentEditor = null;
        notifyDataSetChanged();
    }

    @NonNull
    private Function<Bitmap, ThumbnailTransitionDrawable> createBitmapMapper(final Drawable placeholderDrawable, final long startTime) {
        // Example: a bitmap delivered 80 ms after renderNextThumbnail started gives
        // showLoadingIndicator true; one delivered at 30 ms gives false.
        return uncheckedBitmap -> {
            boolean showLoadingIndicator = SystemClock.uptimeMillis() - startTime > 50;
            return new ThumbnailTransitionDrawable(context.getResources(), uncheckedBitmap, placeholderDrawable, showLoadingIndicator);
        };
    }

    public boolean getAnnotationsEnabled() {
        return annotationsEnabled;
    }

    /**
     * Read when a thumbnail is rendered, so only later renders use the new value; existing
     * thumbnails are not redrawn.
     */
    public void setAnnotationsEnabled(boolean annotationsEnabled) {
        this.annotationsEnabled = annotationsEnabled;
    }

    /**
     * Copies the caller's list so later changes to it do not reach the render thread;
     * notifyDataSetChanged rebinds and re-renders with the new annotations.
     */
    public void setAnnotationProviders(@NonNull final List<PageAnnotationProvider> annotationProviders) {
        this.annotationProviders = new ArrayList<>(annotationProviders);
        notifyDataSetChanged();
    }

    /**
     * This holds all the information we need to later render a thumbnail after taking it from the pendingQueue.
     */
    static final class PendingThumbnail {
        @NonNull final ThumbnailViewHolder holder;
        final int pageIndex;
        /**
         * width and height are the fitted bitmap size from onBindViewHolder, not the size of the
         * view.
         */
        final int width;
        final int height;

        PendingThumbnail(@NonNull ThumbnailViewHolder holder, int pageIndex, int width, int height) {
            this.holder = holder;
            this.pageIndex = pageIndex;
            this.width = width;
            this.height = height;
        }
    }
}
