/*
 * Shows a list of bookmarks in a RecyclerView: each row has a title, a page label, a text
 * description and a page thumbnail, and the last two are fetched asynchronously from the preview
 * loader. setBookmarks sorts the given list and supplies the loader, and setColors supplies the
 * colors that onBindViewHolder applies before bindBookmark fills in the content. In edit mode,
 * rows show drag handles, and moveItem reorders the list in place and sets orderChanged. When edit
 * mode ends, or before a removal, every bookmark's current index is reported through
 * BookmarkListener, which also decides removals and receives clicks. highlightItem makes one row
 * flash once on its next bind.
 */
package com.pspdfkit.framework;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.utils.Size;
import com.roche.mytrialconnect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;

import java.util.Collections;
import java.util.List;

import o.ActivityStarter;
import o.Bookmark;
import o.DisposableSlot;
import o.MaybeChain;
import o.MaybeHook;
import o.Preconditions;
import o.RxPlugins;
import o.SchedulerProvider;
import o.SchedulerRef;

public class BookmarkListAdapter extends RecyclerView.Adapter
        implements AnnotationSwipeCallback.ItemMoveListener {
    private Context context;
    private BookmarkListener listener;
    /**
     * Null until setBookmarks is called, and while it is null no description or thumbnail is
     * loaded.
     */
    private BookmarkPreviewLoader thumbnailSource;

    /**
     * Starts as an immutable empty list; setBookmarks replaces it with the caller's list, which
     * moveItem and removeItem then modify in place.
     */
    private List<Bookmark> bookmarks;
    /**
     * Compared with each bookmark's pageIndex in bindBookmark, so it holds a page index: every row
     * whose bookmark is on that page gets the arrow and the selected color, and with the default 0
     * that is page 0.
     */
    private int selectedPosition = 0;
    private boolean editMode = false;
    private boolean orderChanged = false;

    private int titleColor;
    private int subtitleColor;
    private int selectedColor;
    private int highlightColor;
    private int backgroundColor;
    private int iconColor;
    private int handleColor;

    private Drawable arrowDrawable;

    /**
     * -1 means no row is pending a highlight; bindBookmark resets it after it starts the
     * animation, so the flash plays only once.
     */
    private int highlightPosition = -1;

    public BookmarkListAdapter(Context context, BookmarkListener listener) {
        this.context = context;
        this.bookmarks = Collections.emptyList();
        this.listener = listener;
        // Ids come from getItemId, so the RecyclerView tracks rows by bookmark rather than by
        // position when items move.
        setHasStableIds(true);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public long getItemId(int position) {
        // Derived from the bookmark's uuid, so the id stays with the bookmark as moveItem shifts
        // it to other positions.
        return bookmarks.get(position).uuid.hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        BookmarkViewHolder holder = (BookmarkViewHolder) viewHolder;
        final Bookmark bookmark = bookmarks.get(index);
        holder.itemView.setBackgroundColor(backgroundColor);
        holder.titleView.setTextColor(titleColor);
        holder.pageNumberView.setTextColor(subtitleColor);
        holder.descriptionView.setTextColor(subtitleColor);

        // Every bind resets the handle to handleColor first, so a recycled row that was on the
        // selected page loses the selectedColor tint that bindBookmark may have applied.
        Drawable tintedDrawable = UiUtils.getTintedDrawable(context, iconColor, handleColor);
        holder.dragHandleView.setImageDrawable(tintedDrawable);
        holder.dragHandleView.setVisibility(editMode ? View.VISIBLE : View.GONE);

        bindBookmark(holder, bookmark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View bookmarkItem = inflater.inflate(R.layout.pspdf__bookmark_list_item, parent, false);
        return new BookmarkViewHolder(bookmarkItem);
    }

    private void bindBookmark(final BookmarkViewHolder holder, final Bookmark bookmark) {
        if (bookmark.getTitle() == null) {
            holder.titleView.setText(R.string.pspdf__untitled_bookmark);
        } else {
            holder.titleView.setText(bookmark.getTitle().replace('\n', ' '));
        }

        // pageIndex is zero-based, so a bookmark with pageIndex 4 is labelled as page 5 in the
        // localized pagination string.
        holder.pageNumberView.setText(UiUtils.localizeFormatted(
                context,
                R.string._pspdf__pagination_label,
                holder.pageNumberView,
                new Object[]{bookmark.pageIndex + 1}
        ));

        if (selectedPosition == bookmark.pageIndex) {
            // The arrow is set as the label's start drawable and the else branch removes it, so
            // recycled rows never keep a stale arrow.
            holder.pageNumberView.setCompoundDrawablesRelativeWithIntrinsicBounds(arrowDrawable, null, null, null);
            holder.pageNumberView.setTextColor(selectedColor);
            holder.dragHandleView.setImageDrawable(UiUtils.getTintedDrawable(context, iconColor, selectedColor));
        } else {
            holder.pageNumberView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.pageNumberView.setTextColor(subtitleColor);
        }

        // Cleared before any async load so that a recycled row does not show the previous
        // bookmark's description while the new one is loading.
        holder.descriptionView.setText("");

        if (holder.getAdapterPosition() == highlightPosition) {
            highlightPosition = -1;
            // Fades the background from backgroundColor to highlightColor and back, over one
            // second after a 750 ms delay; highlightColor is selectedColor at alpha 64 of 255.
            final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, highlightColor, backgroundColor);
            animator.setStartDelay(750);
            animator.setDuration(1000);
            animator.addUpdateListener(animation -> holder.itemView.setBackgroundColor((Integer) animation.getAnimatedValue()));
            animator.start();
        }

        if (thumbnailSource != null) {
            // Empties the holder's subscription slot before new loads are added, so that pending
            // results for the bookmark this row showed before are not delivered into it.
            holder.thumbnailSubscription.clear();
            // Set description.
            if (thumbnailSource.getCachedBookmarkText(bookmark) != null) {
                holder.descriptionView.setText(thumbnailSource.getCachedBookmarkText(bookmark));
            } else {
                // The load is subscribed on the computation scheduler and observed on the Android
                // main thread, and each stage passes through RxPlugins.maybeAssemblyHook when one
                // is set; on success the text goes straight into descriptionView.
                DisposableSlot textSubscription = holder.thumbnailSubscription;
                MaybeChain textSource = thumbnailSource.loadBookmarkText(bookmark);
                SchedulerRef workScheduler = SchedulerProvider.computation();
                Preconditions.requireNonNull(workScheduler, "scheduler is null");
                MaybeChain subscribedText = new MaybeSubscribeOn<>(textSource, workScheduler);
                MaybeHook subscribeHook = RxPlugins.maybeAssemblyHook;
                MaybeChain hookedText = subscribeHook != null
                        ? (MaybeChain) RxPlugins.apply(subscribeHook, subscribedText) : subscribedText;
                SchedulerRef mainScheduler = AndroidSchedulers.mainThread();
                Preconditions.requireNonNull(mainScheduler, "scheduler is null");
                MaybeChain observedText = new MaybeObserveOn<>(hookedText, mainScheduler);
                MaybeHook observeHook = RxPlugins.maybeAssemblyHook;
                textSubscription.add(
                        (observeHook != null ? (MaybeChain) RxPlugins.apply(observeHook, observedText) : observedText).
                                subscribe(
                                        holder.descriptionView::setText,
                                        Functions.write,
                                        Functions.EMPTY_ACTION
                                )
                );
            }
            // A reload happens when the page or the loader revision differs from the last bind, or
            // when the container is still fully transparent. That last case covers a load that the
            // clear above cut off before its fade-in, and a load that failed, so such rows retry
            // on every bind.
            if (holder.boundPage != bookmark.pageIndex ||
                    holder.boundVersion != thumbnailSource.getRevision() ||
                    holder.thumbnailContainer.getAlpha() == 0) {
                // boundPage and boundVersion start at -1, so the first bind of a holder always
                // loads.
                holder.boundPage = bookmark.pageIndex;
                holder.boundVersion = thumbnailSource.getRevision();
                holder.thumbnailContainer.setAlpha(0.f);
                holder.thumbnail.setImageBitmap(null);
                holder.thumbnail.setVisibility(View.VISIBLE);
                // The placeholder size comes from these dimensions and is also the size requested
                // from the loader; on success it is replaced by the bitmap's own size.
                final int viewWidth = context.getResources().getDimensionPixelSize(R.dimen.pspdf__bookmark_thumbnail_size_normal);
                final int viewHeight = context.getResources().getDimensionPixelSize(R.dimen.pspdf__bookmark_thumbnail_size_normal_height);
                holder.thumbnailContainer.getLayoutParams().width = viewWidth;
                holder.thumbnailContainer.getLayoutParams().height = viewHeight;
                DisposableSlot thumbnailSubscription = holder.thumbnailSubscription;
                MaybeChain thumbnailMaybe = thumbnailSource.loadBookmarkThumbnail(bookmark, new Size(viewWidth, viewHeight));
                SchedulerRef workScheduler = SchedulerProvider.computation();
                Preconditions.requireNonNull(workScheduler, "scheduler is null");
                MaybeChain subscribedThumbnail = new MaybeSubscribeOn<>(thumbnailMaybe, workScheduler);
                MaybeHook subscribeHook = RxPlugins.maybeAssemblyHook;
                MaybeChain hookedThumbnail = subscribeHook != null
                        ? (MaybeChain) RxPlugins.apply(subscribeHook, subscribedThumbnail) : subscribedThumbnail;
                SchedulerRef mainScheduler = AndroidSchedulers.mainThread();
                Preconditions.requireNonNull(mainScheduler, "scheduler is null");
                MaybeChain observedThumbnail = new MaybeObserveOn<>(hookedThumbnail, mainScheduler);
                MaybeHook observeHook = RxPlugins.maybeAssemblyHook;
                thumbnailSubscription.add(
                        (observeHook != null ? (MaybeChain) RxPlugins.apply(observeHook, observedThumbnail) : observedThumbnail).
                                subscribe(bitmap -> {
                                    // The container takes the bitmap's real dimensions and then
                                    // fades in from the alpha 0 set before the load.
                                    holder.thumbnailContainer.getLayoutParams().width = bitmap.getWidth();
                                    holder.thumbnailContainer.getLayoutParams().height = bitmap.getHeight();
                                    holder.thumbnail.setImageBitmap(bitmap);
                                    holder.thumbnailContainer.animate().alpha(1.f);
                                }, throwable -> {
                                    // Hide thumbnails that failed to load.
                                    holder.thumbnailContainer.getLayoutParams().height = 1;
                                    // The container alpha stays 0 here, so the check above reloads
                                    // this thumbnail on the next bind.
                                    holder.thumbnail.setVisibility(View.GONE);
                                }, Functions.EMPTY_ACTION));
            }
        }
    }

    /**
     * A pending reorder is reported first, so the listener gets positions from before the removal.
     * The bookmark is removed only when the listener returns true; with no listener, nothing is
     * removed.
     */
    public void removeItem(int position) {
        if (orderChanged) {
            notifyOrderChanged();
        }

        Bookmark bookmark = bookmarks.get(position);
        if (listener != null && listener.shouldRemoveBookmark(bookmark, position)) {
            bookmarks.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Sorts the caller's list itself, not a copy, and this list is then modified by moves and
     * removals.
     */
    public void setBookmarks(List<Bookmark> bookmarks, BookmarkPreviewLoader thumbnailSource) {
        this.bookmarks = bookmarks;
        this.thumbnailSource = thumbnailSource;
        Collections.sort(bookmarks);
        notifyDataSetChanged();
    }

    /**
     * Must be called before rows are bound, because the color fields default to 0, which is fully
     * transparent. The subtitle color is derived from titleColor, and both the highlight and the
     * arrow are based on selectedColor.
     */
    public void setColors(int titleColor, int selectedColor, int backgroundColor, int handleColor, int iconColor) {
        this.titleColor = titleColor;
        this.subtitleColor = UiUtils.getTintedColor(titleColor);

        this.selectedColor = selectedColor;
        this.highlightColor = Color.argb(64, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));

        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
        this.handleColor = handleColor;

        arrowDrawable = UiUtils.tintDrawable(ActivityStarter.getDrawable(context, R.drawable.pspdf__arrow_right), selectedColor);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(bookmarks, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(bookmarks, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        // Only the flag is set here; the listener hears about the new order when edit mode is left
        // or an item is removed.
        orderChanged = true;
    }

    /**
     * Does nothing when the mode is unchanged. It rebinds every row to show or hide the drag
     * handles; entering the mode starts with a clean orderChanged flag, and leaving it reports any
     * moves.
     */
    public void setEditMode(boolean editMode) {
        if (editMode != this.editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();

            if (editMode) {
                orderChanged = false;
            } else {
                if (orderChanged) {
                    notifyOrderChanged();
                }
            }
        }
    }

    /**
     * The rebind that notifyItemChanged triggers runs bindBookmark, which compares the holder's
     * adapter position with highlightPosition.
     */
    public void highlightItem(int index) {
        highlightPosition = index;
        notifyItemChanged(index);
    }

    /**
     * Reports every bookmark with its current index, not just the ones that moved, so the listener
     * can store the full order.
     */
    private void notifyOrderChanged() {
        if (listener != null) {
            for (int i = 0; i < bookmarks.size(); ++i) {
                listener.onBookmarkPositionChanged(bookmarks.get(i), i);
            }
        }
    }

    /**
     * Callbacks from the adapter; shouldRemoveBookmark decides whether removeItem actually removes
     * the row.
     */
    public interface BookmarkListener {
        boolean shouldRemoveBookmark(Bookmark bookmark, int position);

        void onBookmarkPositionChanged(Bookmark bookmark, int position);

        void onBookmarkClicked(Bookmark bookmark, int position);
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public final View thumbnailContainer;
        public final ImageView thumbnail;
        public final TextView titleView, pageNumberView, descriptionView;
        public final ImageView dragHandleView;

        public int boundPage = -1;
        public int boundVersion = -1;

        /**
         * Holds this row's pending description and thumbnail loads; bindBookmark clears it before
         * adding new ones.
         */
        public final DisposableSlot thumbnailSubscription = new DisposableSlot();

        BookmarkViewHolder(final View bookmarkItem) {
            super(bookmarkItem);
            thumbnailContainer = bookmarkItem.findViewById(R.id.pspdf_bookmark_list_page_image_container);
            thumbnail = bookmarkItem.findViewById(R.id.pspdf_bookmark_list_page_image);
            titleView = bookmarkItem.findViewById(R.id.pspdf__bookmark_list_item_title);
            pageNumberView = bookmarkItem.findViewById(R.id.pspdf__bookmark_list_item_page_number);
            descriptionView = bookmarkItem.findViewById(R.id.pspdf__bookmark_list_item_description);
            dragHandleView = bookmarkItem.findViewById(R.id.pspdf__bookmark_list_drag_handle);

            bookmarkItem.setOnClickListener(view -> {
                // The position is read on each click rather than captured at bind time, so it
                // reflects moves. NO_POSITION, which occurs for example while a row is being
                // removed, is ignored to avoid indexing the list with -1.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    Bookmark bookmark = bookmarks.get(position);
                    listener.onBookmarkClicked(bookmark, position);
                }
            });

        }
    }
}
