/*
 * Caches rendered page bitmaps per document page, pairing each bitmap with the render result it
 * came from so getBitmap can hand it out only when it still fits the requested options.
 */
package com.pspdfkit.framework

import android.graphics.Bitmap

import java.util.Locale

import core.InternalDocument

class BitmapCache {

    private val bitmapCache = ReleasingLruCache<String, CachedBitmap>(10, 10)

    private fun getCacheKey(document: InternalDocument, pageIndex: Int) : String {
        // Produces keys such as d[uid]p[3], so each document page maps to one entry and a later
        // put for that page reuses the same key.
        return String.format(Locale.getDefault(), "d[%s]p[%d]", document.getUid(), pageIndex)
    }

    fun removeBitmap(document: InternalDocument, pageIndex: Int) {
        bitmapCache.remove(getCacheKey(document, pageIndex))
    }

    fun putBitmap(renderOptions: PageRenderResult, bitmap: PooledBitmap) {
        bitmapCache.put(getCacheKey(renderOptions.document, renderOptions.pageIndex), CachedBitmap(bitmap, renderOptions))
    }

    fun getBitmap(renderOptions: PageRenderResult): Bitmap? {
        val holder = bitmapCache[(getCacheKey(renderOptions.document, renderOptions.pageIndex))]
                ?: return null
        synchronized(holder.getBitmap()) {
            // An entry for the right page is still rejected, giving null, when it does not match
            // the requested render options.
            if (holder.isValidFor(renderOptions)) {
                return holder.getBitmap()
            }
        }
        return null
    }

    fun clear() {
        bitmapCache.evictAll()
    }
}
