/*
 * Snaps a horizontal list so that an item's center lines up with the container's center, counting
 * only items that isSupportedHolder accepts. Measurements come from a LayoutAxisHelper, which
 * getHorizontalHelper caches per layout manager. attachToRecyclerView must run first, because
 * findSnapView and findTargetSnapPosition look up each child's view holder through the stored
 * RecyclerView with a non-null assertion. findSnapView picks the nearest supported child.
 * findTargetSnapPosition picks a neighbor by fling direction. calculateDistanceToFinalSnap gives
 * the scroll that centers the chosen view.
 */
package app

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CenterSnapHelper : BaseSnapHelper() {
    private var horizontalHelper: LayoutAxisHelper? = null
    /**
     * This is null until attachToRecyclerView runs, and it is dereferenced with !! below.
     */
    private var recyclerView: RecyclerView? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    // Scrolls the target view's decorated center onto the container's center; the vertical distance is always 0.
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // Example: a child starting at 100 and 200 wide has center 200; with padding start 0 and
        // total space 600, the container center is 300. The result is -100, a scroll back toward
        // the start.
        val helper = getHorizontalHelper(layoutManager)
        return intArrayOf(
            (helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2) -
                    (helper.startAfterPadding + helper.totalSpace / 2),
            0
        )
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager == null) {
            return null
        }
        val aCount = layoutManager.childCount
        if (aCount == 0) {
            return null
        }
        val helper = getHorizontalHelper(layoutManager)
        val center = helper.startAfterPadding + helper.totalSpace / 2
        // The strict comparison below keeps the earlier child on a tie; unsupported children are
        // skipped, so null comes back if no child is supported.
        var absClosest = Int.MAX_VALUE
        var view: View? = null
        for (i in 0 until aCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val viewHolder = recyclerView!!.findContainingViewHolder(child)
            if (isSupportedHolder(viewHolder)) {
                val childCenter = helper.getDecoratedStart(child) +
                        helper.getDecoratedMeasurement(child) / 2
                val absoluteDistance = Math.abs(childCenter - center)
                if (absoluteDistance < absClosest) {
                    absClosest = absoluteDistance
                    view = child
                }
            }
        }
        return view
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager?,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val minPosition = RecyclerView.NO_POSITION
        if (layoutManager == null) {
            return minPosition
        }
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return minPosition
        }
        val helper = getHorizontalHelper(layoutManager)
        // Left tracks the largest offset at or below zero, whose center is at or before the
        // container center; right tracks the smallest offset at or above zero. A child exactly
        // centered fills both.
        var closestLeftDistance = Int.MIN_VALUE
        var closestLeftView: View? = null
        var closestRightDistance = Int.MAX_VALUE
        var closestRightView: View? = null
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val viewHolder = recyclerView!!.findContainingViewHolder(child)
            if (isSupportedHolder(viewHolder)) {
                val childStart = (helper.getDecoratedStart(child) +
                        helper.getDecoratedMeasurement(child) / 2) -
                        (helper.startAfterPadding + helper.totalSpace / 2)
                // This is the same as childStart > closestLeftDistance, and adding 1 to MIN_VALUE
                // does not overflow. Offsets -300, -50 and 120 leave left at -50 and right at 120.
                if (closestLeftDistance + 1 <= childStart && childStart <= 0) {
                    closestLeftDistance = childStart
                    closestLeftView = child
                }
                if (childStart >= 0 && childStart < closestRightDistance) {
                    closestRightDistance = childStart
                    closestRightView = child
                }
            }
        }
        // Zero velocity counts as backward.
        val forwardDirection: Boolean = if (layoutManager.canScrollHorizontally()) {
            velocityX > 0
        } else {
            velocityY > 0
        }
        if (forwardDirection && closestRightView != null) {
            return layoutManager.getPosition(closestRightView)
        }
        if (!forwardDirection && closestLeftView != null) {
            return layoutManager.getPosition(closestLeftView)
        }
        // No view on the preferred side: step from the closest view on the other side.
        val targetView = if (forwardDirection) {
            closestLeftView
        } else {
            closestRightView
        }
        if (targetView == null) {
            return RecyclerView.NO_POSITION
        }
        val currentPosition = layoutManager.getPosition(targetView)
        // This holds itemCount, so the vector below is asked for the last index.
        val lastItemPosition = layoutManager.itemCount
        var isNeedReverseLayout = false
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val lastScrollVector = (layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider)
                    .computeScrollVectorForPosition(lastItemPosition - 1)
            // A negative component toward the last item marks a reversed layout.
            if (lastScrollVector != null && (lastScrollVector.x < 0f || lastScrollVector.y < 0f)) {
                isNeedReverseLayout = true
            }
        }
        // Steps one item away from the current one: +1 when moving forward in a normal layout or
        // backward in a reversed one, else -1. Position 4 flung forward in a normal layout gives
        // 5.
        val targetPosition = currentPosition + if (isNeedReverseLayout == forwardDirection) -1 else 1
        // A step past either end, such as 5 with 5 items, gives NO_POSITION.
        return if (targetPosition >= 0 && targetPosition < itemCount) targetPosition else minPosition
    }

    private fun getHorizontalHelper(
        layoutManager: RecyclerView.LayoutManager
    ): LayoutAxisHelper {
        val currentHelper = horizontalHelper
        // Reuses the cached helper only while it belongs to the same layout manager; otherwise a
        // new one is built and cached.
        if (currentHelper != null && currentHelper.layoutManager == layoutManager) return currentHelper
        horizontalHelper = LayoutAxisHelper.createHorizontalHelper(layoutManager)
        return horizontalHelper!!
    }

    companion object {
        // Only holders whose item is not excluded can be snapped to.
        private fun isSupportedHolder(viewHolder: RecyclerView.ViewHolder?): Boolean {
            // Carousel view holders are always accepted, while item holders also need a non-null
            // item; null and any other holder type are rejected.
            if (viewHolder is CarouselAdapter.ViewHolder) {
                return true
            }
            if (viewHolder !is CarouselItemAdapter.ItemViewHolder) {
                return false
            }
            if (viewHolder.item == null) {
                return false
            }
            return if (viewHolder.item!!.isExcluded) {
                false
            } else {
                true
            }
        }
    }
}
