/*
 * Connects a PdfFragment's current document and its bookmark provider to one bookmark listener,
 * and carries out add, rename, reorder, remove and open requests for bookmarks. The controller
 * keeps the document the fragment reports. When a new document loads, it moves its provider
 * registration from the old document to the new one and pushes the new full bookmark list to the
 * listener. Provider callbacks reach the listener only while one is set. Adding runs
 * asynchronously, while rename and sort-key changes edit the bookmark in place under its lock and
 * mark it dirty.
 */
package o;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

import java.util.Collections;
import java.util.List;

import o.StartupException.BookmarkListener;

public final class BookmarkController implements BookmarkCreator, o.DataSource, BookmarkListener {

    private final PdfFragment fragment;

    /**
     * Single downstream listener; while it is null, onBookmarkAdded and onBookmarksChanged drop
     * every callback.
     */
    private BookmarkListener listener;

    /**
     * Document whose bookmark provider this controller is registered with; it starts as the
     * fragment's document, which may be null, and is replaced in onDocumentLoaded.
     */
    private PdfDocument document;

    public BookmarkController(PdfFragment fragment) {
        this.fragment = fragment;
        document = fragment.getDocument();
        // Registering for document events lets onDocumentLoaded pick up documents loaded later;
        // when none is loaded yet, provider registration waits for that callback.
        fragment.addDocumentListener(this);
        final PdfDocument doc = document;
        if (doc != null) {
            doc.getBookmarkProvider().registerBookmarkListener(BookmarkController.this);
        }
    }

    /**
     * Will fail silently.
     */
    @Override public final void addBookmarkForCurrentPage() {
        int page = fragment.getPageIndex();
        if (document == null || page < 0) { return;} // Can't add a bookmark at -1.

        final Bookmark bookmark = new Bookmark(page);

        final Completable addTask = document.getBookmarkProvider().addBookmarkAsync(bookmark);
        // Observe the result on the main thread, passing it through the assembly hook if one is set.
        final Scheduler scheduler = AndroidSchedulers.mainThread();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        final Completable observedTask = new CompletableObserveOn(addTask, scheduler);
        final Function assemblyHook = RxJavaPlugins.onCompletableAssembly;
        final Completable mainThreadTask = assemblyHook != null
                ? (Completable) RxJavaPlugins.apply(assemblyHook, observedTask) : observedTask;
        // The listener hears of the bookmark only after the asynchronous add completes. The error
        // callback ignores failures, so a failed add never reaches the listener.
        mainThreadTask.subscribe(() -> {
            b.c().a("add_bookmark").a(bookmark).a();
            // Goes through this class's own forwarding method, so the bookmark is dropped if the
            // listener was removed before the add finished.
            onBookmarkAdded(bookmark);
        }, error -> { });
    }

    /**
     * Renames the given bookmark.
     */
    @Override public final void renameBookmark(Bookmark bookmark, String title) {
        // Locking on the bookmark makes the name change, dirty flag and change notification one
        // step for other code synchronizing on it; TextUtils.equals treats two nulls as equal, so
        // giving a null title to an unnamed bookmark changes nothing.
        synchronized (bookmark) {
            if (!TextUtils.equals(bookmark.name, title)) {
                bookmark.name = title;
                bookmark.dirty = true;
                if (bookmark.changeListener != null) {
                    bookmark.changeListener.onBookmarkChanged();
                }
            }
        }
        // Runs outside the lock, and runs whether or not the title actually changed.
        b.c().a("rename_bookmark").a(bookmark).a();
    }

    @Override public final void setBookmarkListener(BookmarkListener listener) {
        c.a(listener, "listener");
        this.listener = listener;

        if (document != null) {
            document.getBookmarkProvider().registerBookmarkListener(BookmarkController.this);
        }
        fragment.addDocumentListener(this);
    }

    @Override public final void setSortKey(Bookmark bookmark, int sortKey) {
        synchronized (bookmark) {
            // A null sortKey counts as different from any int, so the first call always sets it;
            // setting 3 on a bookmark already at 3 leaves the dirty flag and listener untouched.
            if (bookmark.sortKey == null || bookmark.sortKey.intValue() != sortKey) {
                bookmark.sortKey = sortKey;
                bookmark.dirty = true;
                if (bookmark.changeListener != null) {
                    bookmark.changeListener.onBookmarkChanged();
                }
            }
        }
        b.c().a("sort_bookmark").a(bookmark).a();
    }

    @Override public final boolean removeBookmark(Bookmark bookmark) {
        final PdfDocument doc = document;
        // With no document this short-circuits to false, and the event below is recorded only when
        // the provider reports a deletion.
        boolean removed = doc != null && doc.getBookmarkProvider().deleteBookmark(bookmark);
        if (removed) {
            b.c().a("remove_bookmark").a(bookmark).a();
        }
        return removed;
    }

    @Override public final void removeBookmarkListener(BookmarkListener listener) {
        c.a(listener, "listener");
        // Clears the current listener and undoes both registrations that setBookmarkListener
        // makes.
        this.listener = null;
        if (document != null) {
            document.getBookmarkProvider().unregisterBookmarkListener(this);
        }
        fragment.removeDocumentListener(this);
    }

    @Override public final List<Bookmark> getBookmarks() {
        // With no document loaded, callers get an empty list instead of null.
        return document == null ? Collections.<Bookmark>emptyList() : document.getBookmarkProvider().getAllBookmarks();
    }

    @Override public final void openBookmark(Bookmark bookmark) {
        Number pageIndex = bookmark.pageIndex;
        // Bookmarks without a page index cannot be opened and are skipped without recording an
        // event.
        if (pageIndex == null) {
            return;
        }
        b.c().a("tap_bookmark_in_bookmark_list").a(bookmark).a();
        // The page change is bracketed by beginNavigation and endNavigation on the fragment.
        fragment.beginNavigation();
        fragment.setPageIndex(pageIndex.intValue(), true);
        fragment.endNavigation();
    }

    @Override public final boolean canAddBookmark() {
        // Reads the fragment's document directly instead of the cached field, so the answer
        // follows the fragment even before onDocumentLoaded has run.
        final PdfDocument document = fragment.getDocument();
        final int pageIndex = fragment.getPageIndex();
        if (document == null || pageIndex < 0) {
            // Can't add a bookmark at -1.
            return false;
        }
        // A missing configuration is treated the same as one that allows several bookmarks per
        // page.
        if (fragment.getConfiguration() == null || fragment.getConfiguration().isMultipleBookmarksPerPageEnabled()) {
            // No checks required when bookmarks can be added for existing bookmark pages.
            return true;
        }

        // When the list of bookmarks already contains a bookmark on the current page, no other one can be added.
        final List<Bookmark> bookmarks = getBookmarks();
        // With bookmarks on pages 0 and 4 and the current page 4, the loop returns false; on page
        // 2 it falls through to true.
        for (final Bookmark bookmark : bookmarks) {
            if (bookmark.pageIndex != null && bookmark.pageIndex.intValue() == pageIndex) {
                return false;
            }
        }
        return true;
    }

    @Override public final void onBookmarkAdded(Bookmark bookmark) {
        final BookmarkListener l = listener;
        if (l != null) {
            l.onBookmarkAdded(bookmark);
        }
    }

    @Override public final void onBookmarksChanged(List<Bookmark> bookmarks) {
        final BookmarkListener l = listener;
        if (l != null) {
            l.onBookmarksChanged(bookmarks);
        }
    }

    @Override public final void onDocumentLoaded(PdfDocument document) {
        // Unregistering from the previous document first keeps its provider callbacks from
        // reaching this listener after the switch.
        if (this.document != null) {
            this.document.getBookmarkProvider().unregisterBookmarkListener(this);
        }
        document.getBookmarkProvider().registerBookmarkListener(BookmarkController.this);
        this.document = document;
        // Sends the listener the new document's full bookmark list so it replaces whatever it
        // showed for the old document.
        onBookmarksChanged(document == null ? Collections.<Bookmark>emptyList() : document.getBookmarkProvider().getAllBookmarks());
    }

    /**
     * The remaining document callbacks do nothing here; onDocumentSave returns true, and both
     * click handlers return false.
     */
    @Override public final void onDocumentLoadFailed(Throwable exception) {}
    @Override public final boolean onDocumentClick() { return false; }
    @Override public final void onPageChanged(PdfDocument document, int pageIndex) {}
    @Override public final void onDocumentZoomed(PdfDocument document, int pageIndex, float scalePercent) {}
    @Override public final boolean onDocumentSave(PdfDocument document, SaveOptions options) { return true; }
    @Override public final void onDocumentSaved(PdfDocument document) {}
    @Override public final void onDocumentSaveFailed(PdfDocument document, Throwable error) {}
    @Override public final void onDocumentSaveCancelled(PdfDocument document) {}
    @Override public final void onPageUpdated(final PdfDocument document, final int pageIndex) {}
    @Override public final boolean onPageClick(PdfDocument document, int pageIndex, MotionEvent motionEvent, PointF pagePosition, PageView clickedView) { return false; }
}
