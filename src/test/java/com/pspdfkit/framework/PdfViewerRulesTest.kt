package com.pspdfkit.framework

import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.page.PageLayoutMode
import com.pspdfkit.configuration.page.PageScrollMode
import android.graphics.PointF
import android.graphics.RectF
import android.os.SystemClock
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.FrameLayout
import android.widget.TextView
import com.pspdfkit.datastructures.Range
import com.pspdfkit.framework.ui.views.ValueSliderView
import o.dispatchOnPageSelected
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.MarkupAnnotation
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.utils.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PdfViewerRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun document(pages: Int) = object : PdfDocument {
        override fun getPageCount() = pages
        override fun getPageSize(pageIndex: Int) = Size(100f, 200f)
        override fun getAnnotationProvider() = throw UnsupportedOperationException()
    }

    @Test
    fun forcedDoublePageLayoutNeedsMoreThanOnePage() {
        val configuration = PdfConfiguration(PageScrollMode.PER_PAGE, PageLayoutMode.DOUBLE)
        assertTrue(DeviceCapabilities.canUseDualPageLayout(context, document(2), configuration))
        assertFalse(DeviceCapabilities.canUseDualPageLayout(context, document(1), configuration))
    }

    @Test
    fun recentColorsKeepNewestFirstWithoutDuplicatesOrTransparent() {
        val recent = RecentColors(context)
        for (color in 1..20) recent.addRecentColor(0xFF000000.toInt() or color)
        recent.addRecentColor(0xFF000005.toInt())
        recent.addRecentColor(0x00FFFFFF)
        val colors = recent.getRecentlyUsedColors()
        assertEquals(18, colors.size)
        assertEquals(0xFF000005.toInt(), colors[0])
        assertEquals(0xFF000014.toInt(), colors[1])
        assertEquals(1, colors.count { it == 0xFF000005.toInt() })
    }

    @Test
    fun pointInPolygonFollowsConcaveEdgesAndRotatedSizeSwapsAtRightAngles() {
        val lShape = listOf(PointF(0f, 0f), PointF(10f, 0f), PointF(10f, 4f), PointF(4f, 4f), PointF(4f, 10f), PointF(0f, 10f))
        assertTrue(CommonUtils2.isPointInPolygon(PointF(2f, 8f), lShape))
        assertFalse(CommonUtils2.isPointInPolygon(PointF(8f, 8f), lShape))
        val rotated = CommonUtils2.getRotatedSize(Size(4f, 2f), 90f)
        assertEquals(2f, rotated.width, 1e-4f)
        assertEquals(4f, rotated.height, 1e-4f)
    }

    @Test
    fun mergedHighlightDropsCoveredRectsAndKeepsPdfOrientation() {
        val highlight = MarkupAnnotation(AnnotationType.HIGHLIGHT, listOf(RectF(0f, 10f, 50f, 0f)))
        MarkupAnnotationUtils.mergeAndNormalizeRects(highlight, listOf(RectF(60f, 10f, 80f, 0f), RectF(10f, 8f, 20f, 2f)))
        assertEquals(listOf(RectF(0f, 10f, 50f, 0f), RectF(60f, 10f, 80f, 0f)), highlight.rects)
    }

    @Test
    fun searchResultRowShowsOneBasedPageAndHighlightsTheMatch() {
        val style = SearchResultAdapter.SearchHighlightStyle()
        val adapter = SearchResultAdapter(FrameLayout(context), style, 0)
        val page = TextView(context)
        val snippet = TextView(context)
        val row = FrameLayout(context).apply { tag = SearchResultAdapter.SearchResultViewHolder(page, snippet, style) }
        adapter.results.add(dispatchOnPageSelected(2, dispatchOnPageSelected.read("find the word here", Range(9, 4))))
        adapter.getView(0, row, FrameLayout(context))
        assertEquals("Page 3", page.text.toString())
        val text = snippet.text as Spanned
        val span = text.getSpans(0, text.length, BackgroundColorSpan::class.java).single()
        assertEquals("word", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
    }

    @Test
    fun thumbnailBarSpacesPagesEvenlyAndKeepsCoverAndLastSpread() {
        assertEquals(listOf(0, 3, 6, 9), ThumbnailLayout.evenlySpacedPages(10, 4))
        assertEquals(listOf(0, 5, 6, 10, 11, 14, 15, 19, 20), ThumbnailLayout.spacedPagesWithCover(21, 9, true))
        val layout = ThumbnailLayout(document(10))
        layout.configure(10, false, false, false, ThumbnailBarThemeConfiguration(50f, 40f, true))
        layout.setAvailableWidth(200)
        assertEquals(listOf(0, 2, 3, 5, 6, 8, 9), layout.getPageIndices()) // 7 thumbnails of 20 px + 6 gaps of 10 px fill 200 px
    }

    @Test
    fun inspectorSliderClampsWhatItReports() {
        val slider = ValueSliderView(context)
        val reported = ArrayList<Int>()
        slider.configure("Thickness", 1, 40, 5)
        slider.listener = { reported.add(it) }
        slider.setValue(100)
        assertEquals(listOf(40), reported)
        assertEquals(40, slider.value)
    }

    @Test
    fun priorityQueueRunsHigherPriorityFirstThenOldest() {
        val task = Runnable {}
        val older = PriorityScheduler.ScheduledTask(task, 5)
        SystemClock.sleep(1)
        val low = PriorityScheduler.ScheduledTask(task, 1)
        val newer = PriorityScheduler.ScheduledTask(task, 5)
        assertEquals(listOf(older, newer, low), listOf(low, newer, older).sorted())
    }
}
