package core

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/** Constraints of a ConstraintLayout's children, built in code: copied from the layout, changed, applied back. */
class LayoutConstraints : ConstraintSet() {
    fun copyFrom(layout: ConstraintLayout) = clone(layout)

    /** A packed vertical chain of the views, from the parent's top to its bottom. */
    fun createChain(viewIds: IntArray, weights: FloatArray?) =
        createVerticalChain(PARENT_ID, TOP, PARENT_ID, BOTTOM, viewIds, weights, CHAIN_PACKED)
}
