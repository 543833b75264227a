/*
 * Measures a piece of text for layout, with each measure computed lazily without locking and
 * cached. The width comes from the boring metrics when they exist, otherwise from measuring the
 * whole text. The longest-line estimate scans line-break opportunities and measures only a bounded
 * set of segments.
 */
package app

import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import java.text.BreakIterator
import java.util.PriorityQueue
import kotlin.math.max

class TextMeasurements(charSequence: CharSequence, textPaint: TextPaint, textDirection: Int) {

    val boringMetrics = lazy(LazyThreadSafetyMode.NONE) {
        TextLayouts.measure(charSequence, textPaint, TextHelpers.directionHeuristic(textDirection))
    }

    val longestLineWidth = lazy(LazyThreadSafetyMode.NONE) {
        val maxLinesForOptimizationHint = 10
        val breaker = BreakIterator.getLineInstance(textPaint.textLocale).apply {
            text = TextCharIterator(charSequence, 0, charSequence.length)
        }

        // Holds at most 10 break-to-break segments as (start, end) index pairs.
        val queue = PriorityQueue<Pair<Int, Int>>(maxLinesForOptimizationHint, LineWidthOrder.comparator)

        var first = 0
        var second = breaker.next()
        while (second != BreakIterator.DONE) {
            if (queue.size < maxLinesForOptimizationHint) {
                queue.add(first to second)
            } else if (queue.peek()?.run { second - first > this.second - this.first } == true) {
                queue.poll()
                queue.add(first to second)
            }

            first = second
            second = breaker.next()
        }

        var longestLine = 0f
        for (range in queue) {
            // Character counts only pick the candidates; the result is the widest measured pixel
            // width among them.
            longestLine = max(longestLine, Layout.getDesiredWidth(charSequence, range.first, range.second, textPaint))
        }
        longestLine
    }

    val width = lazy(LazyThreadSafetyMode.NONE) {
        // A null boring result falls back to measuring the full text.
        var width = boringMetrics.value?.width?.toFloat()
            ?: Layout.getDesiredWidth(charSequence, 0, charSequence.length, textPaint)

        if (width != 0f) {
            // Pad the width when letter spacing or spacing spans are present
            if (textPaint.letterSpacing != 0f ||
                (charSequence is Spanned && (TextHelpers.hasSpanOfType(charSequence, TrackingSpan::class.java) ||
                TextHelpers.hasSpanOfType(charSequence, SpacingSpan::class.java)))
            ) {
                // Adds half a pixel only to a non-zero width.
                width += 0.5f
            }
        }

        width
    }
}
