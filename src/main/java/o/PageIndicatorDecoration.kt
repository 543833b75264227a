/*
 * Draws page-indicator dots over a RecyclerView, with one dot for item 0 and one for each group of
 * four later items. The row is centred horizontally and sits in the top padding. Every dot is
 * first drawn gray, then a white dot is drawn over the group that holds the first visible item.
 */
package o

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

class PageIndicatorDecoration : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

    /**
     * Converts 4 dp to pixels using the system density and truncates to a whole pixel; this is the
     * gap between neighbouring dots.
     */
    private var spacing = (Resources.getSystem().displayMetrics.density * 4f).toInt() // 间距
    /**
     * Converts 4 dp to pixels and truncates it before turning it back into a float, so the radius
     * is a whole number of pixels.
     */
    private val radius = (Resources.getSystem().displayMetrics.density * 4f).toInt().toFloat() // 点半径
    private val inactivePaint = Paint() // 未选中样式
    private val activePaint = Paint() // 选中样式

    init {
        // Converts 1 dp to pixels and truncates it; both paints share this stroke width.
        val strokeWidth = (Resources.getSystem().displayMetrics.density * 1f).toInt().toFloat()
        inactivePaint.apply {
            strokeCap = Paint.Cap.ROUND
            this.strokeWidth = strokeWidth
            style = Paint.Style.FILL
            isAntiAlias = true
            color = Color.GRAY
        }
        activePaint.apply {
            strokeCap = Paint.Cap.ROUND
            this.strokeWidth = strokeWidth
            style = Paint.Style.FILL
            isAntiAlias = true
            color = Color.WHITE
        }
    }

    override fun onDrawOver(
        c: Canvas,
        parent: androidx.recyclerview.widget.RecyclerView,
        state: androidx.recyclerview.widget.RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)
        val adapter = parent.adapter ?: return
        val lastIndex = adapter.itemCount - 1
        val groupSize = 4
        // 总共多少个点：首项单独一个点，其余每 groupSize 项一个点
        val pointCount: Int = lastIndex / groupSize + minOf(1, lastIndex % groupSize) + 1
        // Clamping at zero keeps an empty adapter from producing a negative gap. For example, 4
        // dots with radius 8 and spacing 8 gives 16 * 4 + 8 * 3 = 88 px.
        val totalWidth = radius * 2 * pointCount + spacing * (pointCount - 1).coerceAtLeast(0)
        // Gives the centre of the first dot, which is the row's left edge plus one radius.
        val startCenter = (parent.width - totalWidth) / 2f + radius
        // Places the dots vertically halfway through the top padding.
        val centerY = parent.paddingTop / 2f

        var curCenter = startCenter
        repeat(pointCount) {
            c.drawCircle(curCenter, centerY, radius, inactivePaint)
            curCenter += (radius * 2 + spacing)
        }
        // Only linear and grid layout managers get a highlighted dot; with any other manager, only
        // the gray dots are drawn.
        val position = when (val lm = parent.layoutManager) {
            is androidx.recyclerview.widget.GridLayoutManager -> lm.findFirstVisibleItemPosition()
            is androidx.recyclerview.widget.LinearLayoutManager -> lm.findFirstVisibleItemPosition()
            else -> return
        }
        if (position == -1) return
        // Skips the highlight when no view is attached for that position.
        if (parent.layoutManager?.findViewByPosition(position) == null) return
        // Item 0 has its own dot; position 5 gives (5 - 1) / 4 + 1 = dot 2.
        val curPointIndex = if (position == 0) 0 else (position - 1) / groupSize + 1
        // Uses the same stride as the drawing loop, so the white dot lands exactly on a gray one.
        val curPCenter: Float = startCenter + (radius * 2 + spacing) * curPointIndex
        c.drawCircle(curPCenter, centerY, radius, activePaint)
    }
}
