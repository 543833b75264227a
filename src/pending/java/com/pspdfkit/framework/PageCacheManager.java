/*
 * Keeps a native page cache and a BitmapCache in step for rendered pages. Entries in the native
 * cache are keyed by document uid and page index. The invalidate methods do not remove anything
 * themselves: they put the removals in a lambda passed to mergeChild.IconCompatParcelizer and
 * return its result. clear empties both caches at once.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import com.pspdfkit.framework.jni.NativePageCache;
import com.pspdfkit.framework.jni.NativePageRenderingConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import common.Document;
import o.mergeChild;

public class PageCacheManager {

    private NativePageCache nativeCache;

    private BitmapCache invalidator = new BitmapCache();

    public PageCacheManager(NativePageCache nativeCache) {
        this.nativeCache = nativeCache;
    }

    public void setCacheSize(int byteSize) {
        // Only the resize is synchronized on this manager; the other methods take no lock.
        synchronized (this) {
            nativeCache.setSize(byteSize);
        }
    }

    public NativePageCache getNativeCache() {
        return nativeCache;
    }

    public mergeChild invalidatePage(Document document, int pageIndex) {
        return invalidatePages(document, Collections.singletonList(pageIndex));
    }

    public mergeChild invalidateDocument(Document document) {
        int pageCount = document.getPageCount();
        // Lists every index from 0 to pageCount minus 1, so the whole document goes through the
        // same path as a single page.
        List<Integer> pageIndexes = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; ++i) {
            pageIndexes.add(i);
        }
        return invalidatePages(document, pageIndexes);
    }

    public BitmapCache getInvalidator() {
        return invalidator;
    }

    public mergeChild invalidatePages(Document document, Collection<Integer> pageIndexes) {
        return mergeChild.IconCompatParcelizer(() -> {
            String documentUid = document.getUid();
            for (int pageIndex : pageIndexes) {
                // First the native cache, then the bitmap cache.
                nativeCache.remove(createCacheKey(documentUid, pageIndex));

                invalidator.removeBitmap(document, pageIndex);
            }
        });
    }

    public String createCacheKey(String documentUid, int pageIndex) {
        // Example: uid "abc" and page 3 give "d[abc]p[3]_".
        return String.format(Locale.getDefault(), "d[%s]p[%d]_", documentUid, pageIndex);
    }

    /**
     * Loads the cached page into the given bitmap.
     */
    public boolean loadPage(Bitmap bitmap, AnnotationHost document, int pageIndex, NativePageRenderingConfig renderConfig) {
        // Returns the native cache's result: whether a cached page was copied into the bitmap.
        return nativeCache.get(bitmap, createCacheKey(document.getUid(), pageIndex), renderConfig);
    }

    public void clear() {
        nativeCache.clear();
        invalidator.clear();
    }
}
