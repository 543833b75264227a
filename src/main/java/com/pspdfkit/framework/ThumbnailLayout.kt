package com.pspdfkit.framework

import com.pspdfkit.utils.Size
import com.pspdfkit.document.PdfDocument
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Component which calculates layout for thumbnails in thumbnail bar.
 */
class ThumbnailLayout(private val document: PdfDocument) {

    /**
     * Set only by configure, which must run before getPageSize or setAvailableWidth.
     */
    private lateinit var thumbnailBarThemeConfiguration: ThumbnailBarThemeConfiguration
    private val thumbnails = ArrayList<Thumbnail>()
    private var isDualPageMode = false
    private var isRightToLeft = false
    private var spacing = 0
    private var availableWidth = 0
    /**
     * Sizes depend on the theme configuration, so configure clears this cache.
     */
    private val pageSizeCache = LinkedHashMap<Int, Size>()
    private var isCoverPage = false

    // Main logic for calculating page thumbnails when the layout is dual.
    private fun layoutDualPages() {
        // At most 25 pages are tried, and the search starts at half of that; with 40 pages the
        // first attempt uses 12.
        val maximumPages = min(MAX_PAGE_INDICES, document.pageCount)
        var visibleCount = max(1, maximumPages / 2)
        var currentVisiblePages: MutableList<Thumbnail> = ArrayList()
        var lastRevertPages: MutableList<Thumbnail> = ArrayList()
        // Grows visibleCount while the row fits and keeps the last fitting layout. If the first
        // attempt overflows, it shrinks until one fits or the count reaches 0, leaving no
        // thumbnails.
        do {
            currentVisiblePages.clear()
            // Right-to-left reverses the order, so the last page comes first.
            val pages = PageIndexCalculator.spacedPagesWithCover(document.pageCount, visibleCount, isCoverPage).let {
                if (isRightToLeft) it.asReversed() else it
            }

            var startPadding = 0
            // Spacing follows only the lone cover or the second page of each spread, so pages
            // within a spread touch.
            var overlapping = isCoverPage
            for (page in pages) {
                val size = getPageSize(page)
                currentVisiblePages.add(Thumbnail(page, startPadding, size))
                startPadding += size.width.toInt()
                if (overlapping) {
                    startPadding += spacing
                }
                overlapping = !overlapping
            }
            // The last page added trailing spacing, which is taken back here.
            if (!overlapping) {
                startPadding -= spacing
            }

            // Once a layout has fit, the first overflow ends the search.
            if (startPadding > availableWidth) {
                if (lastRevertPages.isNotEmpty()) {
                    break
                }
                visibleCount--
                continue
            } else {
                lastRevertPages.clear()
                lastRevertPages.addAll(currentVisiblePages)
                visibleCount++
            }
        } while (visibleCount > 0 && maximumPages >= visibleCount)
        thumbnails.clear()
        thumbnails.addAll(lastRevertPages)
    }

    // Main logic for calculating page thumbnails when the layout is single.
    private fun layoutSinglePages() {
        val maximumPages = min(MAX_PAGE_INDICES, document.pageCount)
        // Same search as layoutDualPages, but with spacing between every page.
        var visibleCount = max(1, maximumPages / 2)
        var currentVisiblePages: MutableList<Thumbnail> = ArrayList()
        var lastRevertPages: MutableList<Thumbnail> = ArrayList()
        do {
            currentVisiblePages.clear()
            val pages = PageIndexCalculator.evenlySpacedPages(document.pageCount, visibleCount).let {
                if (isRightToLeft) it.asReversed() else it
            }

            var paddingStart = 0
            for (page in pages) {
                val size = getPageSize(page)
                currentVisiblePages.add(Thumbnail(page, paddingStart, size))
                paddingStart += size.width.toInt() + spacing
            }
            // Drops the spacing after the last page. With no pages the total goes negative, so an
            // empty layout counts as fitting.
            paddingStart -= spacing
            if (paddingStart > availableWidth) {
                if (lastRevertPages.isNotEmpty()) {
                    break
                }
                visibleCount--
                continue
            } else {
                lastRevertPages.clear()
                lastRevertPages.addAll(currentVisiblePages)
                visibleCount++
            }
        } while (visibleCount > 0 && maximumPages >= visibleCount)
        thumbnails.clear()
        thumbnails.addAll(lastRevertPages)
    }

    fun getThumbnails(): List<Thumbnail> {
        // Returns the internal list itself, which each layout pass clears and refills.
        return thumbnails
    }

    fun getPageIndices(): List<Int> {
        // Follows thumbnail order, so indices run descending in right-to-left mode.
        return ArrayList<Int>(thumbnails.size).apply {
            for (thumbnail in thumbnails) {
                add(thumbnail.pageIndex)
            }
        }
    }

    fun configure(
            spacing: Int,
            isDualPageMode: Boolean,
            isRightToLeft: Boolean,
            isCoverPage: Boolean,
            thumbnailBarThemeConfiguration: ThumbnailBarThemeConfiguration
    ) {
        this.spacing = spacing
        this.isDualPageMode = isDualPageMode
        this.isRightToLeft = isRightToLeft
        this.isCoverPage = isCoverPage
        this.thumbnailBarThemeConfiguration = thumbnailBarThemeConfiguration

        pageSizeCache.clear()
    }

    fun getPageSize(pageIndex: Int): Size {
        if (!pageSizeCache.containsKey(pageIndex)) {
            if (thumbnailBarThemeConfiguration.isHeightFixed) {
                val pageSize = document.getPageSize(pageIndex)
                // Width follows the page's aspect ratio: a 600×800 page with thumbnailHeight 100
                // gets width 75.
                val pageSizeRatio = pageSize.width / pageSize.height
                pageSizeCache[pageIndex] = Size(thumbnailBarThemeConfiguration.thumbnailHeight * pageSizeRatio, thumbnailBarThemeConfiguration.thumbnailHeight)
            } else {
                pageSizeCache[pageIndex] = Size(thumbnailBarThemeConfiguration.thumbnailWidth, thumbnailBarThemeConfiguration.thumbnailHeight)
            }
        }
        return pageSizeCache.getValue(pageIndex)
    }

    fun setAvailableWidth(it: Int) {
        availableWidth = it
        if (isDualPageMode) {
            layoutDualPages()
        } else {
            layoutSinglePages()
        }
    }

    companion object PageIndexCalculator {

        // Upper bound on the number of pages considered for the thumbnail bar.
        private const val MAX_PAGE_INDICES = 25

        /**
         * This will space out pages completely evenly. It will handle certain edge cases like
         * capped list length etc. Order is ascending.
         *
         * @param pageCount The total number of pages in the document.
         * @param visibleCount The number of pages to include in the list.
         * @return A list of page indices.
         */
        @JvmStatic
        fun evenlySpacedPages(pageCount: Int, visibleCount: Int): List<Int> {
            if (visibleCount == 0 || pageCount == 0) {
                return emptyList()
            }
            val list = ArrayList<Int>(visibleCount)
            // With fewer pages than slots, every page is listed and the list is shorter than
            // visibleCount.
            if (pageCount <= visibleCount) {
                for (i in 0 until pageCount) {
                    list.add(i)
                }
                return list
            }
            // A single slot shows only the first page.
            if (visibleCount == 1) {
                list.add(0)
                return list
            }
            val endIndex = pageCount - 1
            val listLength = visibleCount - 1
            // Example: 10 pages and visibleCount 4 give diff 3.0 and indices 0, 3, 6, with 9
            // appended below.
            val diff = endIndex.toFloat() / listLength.toFloat()
            for (i in 0 until listLength) {
                val index = ceil((diff * i).toDouble()).toInt()
                list.add(index.coerceIn(0, endIndex))
            }
            if (!list.contains(endIndex)) {
                list.add(endIndex)
            }
            return list
        }

        /**
         * This will space out pages evenly, but will always add in the first spread of the
         * document. It will handle certain edge cases like capped list length etc. The list is
         * returned in ascending order.
         *
         * @param pageCount The total number of pages in the document.
         * @param visibleCount The number of pages to include in the list.
         * @return A list of page indices, predictably spaced.
         */
        @JvmStatic
        fun spacedPagesWithCover(pageCount: Int, visibleCount: Int, withCover: Boolean): List<Int> {
            if (visibleCount == 0 || pageCount == 0) {
                return emptyList()
            }
            val list = ArrayList<Int>(visibleCount)

            // With a cover page or a single page the first spread is page 0 alone, otherwise pages 0 and 1.
            val coverPages: Int
            if (withCover || pageCount <= 1) {
                list.add(0)
                coverPages = 1
            } else {
                list.add(0)
                list.add(1)
                coverPages = 2
            }

            // Without a cover the first spread needs two slots, so visibleCount 1 yields an empty
            // list.
            if (visibleCount < coverPages) {
                return emptyList()
            }

            // We need to consider if the lastIndex is the even one. We might need to adjust the max
            // page index to make space for the last segment of pages.
            val docHasEvenPages = pageCount % 2 == if (withCover) 1 else 0
            val padding = if (docHasEvenPages) 2 else 1
            val maxPageIndex = pageCount - padding

            // Add the last segment automatically, or stop here if there is no room for it.
            var spreadCount = coverPages
            val lastPageIndex = list[list.size - 1]
            if (maxPageIndex > lastPageIndex) {
                // If there are too few slots for the last spread as well, only the first spread is
                // returned.
                if (visibleCount < padding + spreadCount) {
                    return list
                }
                list.add(maxPageIndex)
                spreadCount++
                if (docHasEvenPages) {
                    list.add(maxPageIndex + 1)
                    spreadCount++
                }
            }

            // Middle pages are added in pairs, so the remaining slots are rounded down to even.
            var targetCount = (visibleCount - spreadCount).let { if (it % 2 == 1) it - 1 else it }

            if (targetCount == 0) {
                return list
            }

            // With a cover, 21 pages and visibleCount 9, the step is 42/9 ≈ 4.67, and the first
            // middle spreads start at 5 and 10.
            val avg = (pageCount shl 1).toFloat() / (targetCount + spreadCount).toFloat()
            var delta = 0f
            do {
                delta += avg
                val next = ceil(delta.toDouble()).toInt()
                // Stops once the step passes the last page, even if slots remain.
                if (next >= pageCount) {
                    break
                }
                if (!list.contains(next) && !list.contains(next + 1)) { // Skip spreads overlapping pages already listed.
                    list.add(next)
                    list.add(next + 1)
                    spreadCount += 2
                }
            } while (spreadCount < visibleCount)
            list.sort() // Keep the list in ascending order.
            return list
        }
    }
}
