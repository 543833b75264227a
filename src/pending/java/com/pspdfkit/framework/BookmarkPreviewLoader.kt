/*
 * Produces bookmark previews for one document: the bookmark page's text, with line breaks turned
 * into bullets and cached per page index, and a page thumbnail rendered with the configured page
 * background, excluded annotation types and the drawables of the registered providers. Both
 * loaders return a Maybe that completes empty when the bookmark has no page index. The thumbnail
 * path reads the dirty flag and the provider list when its Maybe is subscribed. Each change to
 * either of them raises the revision counter.
 */
package com.pspdfkit.framework

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.utils.Size
import common.Bookmark
import common.DrawableItem
import common.DrawableProvider
import common.PageBackground
import io.reactivex.Maybe
import java.util.ArrayList

class BookmarkPreviewLoader(
    pdfDocument: AnnotationHost,
    private val context: Context,
    configuration: PdfConfiguration
) {

    private val document: AnnotationHost = pdfDocument
    private val pageBackground: PageBackground = ConfigurationUtils.getPageRenderConfiguration(configuration, document)
    /**
     * Counts calls to setDirty and setDrawableProviders; it rises even when the new value equals
     * the old one.
     */
    private var revision: Int = 0
    private var dirty: Boolean = false
    private val excludedAnnotationTypes: ArrayList<AnnotationType> = configuration.excludedAnnotationTypes
    private val drawableProviders = ArrayList<DrawableProvider>()
    private val pageTextCache = SparseArray<String>()

    fun getRevision(): Int = this.revision

    fun isDirty(): Boolean = this.dirty

    /**
     * Loads the page text of the bookmark's page and caches it.
     */
    fun loadBookmarkText(bookmark: Bookmark): Maybe<String> {
        return Maybe.fromCallable {
            // A null page index makes the lambda return null, which Maybe.fromCallable turns into
            // an empty completion. Example: "a\r\nb" becomes "a • b"; the double-space pass runs
            // once, so four spaces shrink to two.
            bookmark.pageIndex?.let { pageIndex ->
                val bookmarkText = document.getPageText(pageIndex.toInt())
                    .replace("\n", " \u2022 ")
                    .replace("\r", "")
                    .replace("  ", " ")
                pageTextCache.put(pageIndex.toInt(), bookmarkText)
                return@fromCallable bookmarkText
            }
        }
    }

    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
        this.revision++
    }

    fun setDrawableProviders(drawableProviders: List<DrawableProvider>) {
        this.drawableProviders.clear()
        this.drawableProviders.addAll(drawableProviders)
        revision++
    }

    /**
     * Only loadBookmarkText fills this cache, so this returns null for a page whose text has not
     * been loaded yet, and for a bookmark with no page index.
     */
    fun getCachedBookmarkText(bookmark: Bookmark) : String? {
        return bookmark.pageIndex?.let {
            pageTextCache.get(it)
        }
    }
    /**
     * Loads a thumbnail of the bookmark's page, scaled to fit into the given size.
     */
    fun loadBookmarkThumbnail(bookmark: Bookmark, thumbnailSize: Size): Maybe<Bitmap> {
        // Deferring builds the render options anew at each subscription, so the dirty flag and
        // provider drawables current at that moment are used.
        return Maybe.defer {
            bookmark.pageIndex?.let { pageIndex ->
                val pageSize = document.getPageSize(pageIndex)
                // Taking the smaller ratio fits the page inside the box with its aspect ratio
                // kept: a 600x800 page in a 300x300 box gives scale 0.375 and a 225x300 thumbnail,
                // with toInt truncating any fraction.
                val scale = minOf(thumbnailSize.width/pageSize.width, thumbnailSize.height/pageSize.height)
                val width = (pageSize.width * scale).toInt()
                val height = (pageSize.height * scale).toInt()

                val renderConfiguration = FullPageRenderOptions.Builder(document, pageIndex)
                    .setQuality(10)
                    .applyColor(pageBackground)
                    .setBorderWidth(width)
                    .setPadding(height)
                    .setMaxValue(0)
                    .setAnnotationTypes(excludedAnnotationTypes)
                    .setValues(collectDrawables(context, pageIndex))

                    .setSelected(isDirty()).build()

                return@defer PageRenderer.renderFullPage(
                    renderConfiguration
                )
                    .toMaybe()
            } ?: return@defer Maybe.empty()
        }
    }

    private fun collectDrawables(context: Context, pageIndex: Int): List<DrawableItem> {
        val items = mutableListOf<DrawableItem>()
        // Drawables keep provider registration order, then each provider's own order.
        for (provider in drawableProviders) {
            val drawables = provider.getDrawablesForPage(document, pageIndex)

            if (drawables.isNotEmpty()) {
                items.addAll(drawables)
            }
        }

        return items
    }
}
