/*
 * Holds mutable state about a group of ConstraintWidgets as public JVM fields. head, orientation
 * and isRtl come from the constructor, and every other widget reference, count, size, weight total
 * and flag starts at null, zero or false; the class itself computes nothing.
 */
package app

import androidx.constraintlayout.core.widgets.ConstraintWidget

class WidgetGroupInfo(
    @JvmField var head: ConstraintWidget?,
    @JvmField var orientation: Int,
    @JvmField var isRtl: Boolean
) {
    @JvmField var undefinedWeights: Boolean = false
    @JvmField var firstMatchWidget: ConstraintWidget? = null
    @JvmField var definedWeights: Boolean = false
    @JvmField var lastVisibleWidget: ConstraintWidget? = null
    @JvmField var complexWeights: Boolean = false
    @JvmField var lastMatchWidget: ConstraintWidget? = null
    @JvmField var matchWidgetCount: Int = 0
    @JvmField var lastWidget: ConstraintWidget? = null
    @JvmField var totalMargins: Int = 0
    @JvmField var widgetCount: Int = 0
    /**
     * Stays null rather than empty until a list is assigned, so readers must check for null.
     */
    @JvmField var weightedWidgets: ArrayList<ConstraintWidget>? = null
    @JvmField var totalSize: Int = 0
    @JvmField var visibleWidgetCount: Int = 0
    @JvmField var hasRatio: Boolean = false
    @JvmField var firstVisibleWidget: ConstraintWidget? = null
    @JvmField var firstWidget: ConstraintWidget? = null
    @JvmField var totalWeight: Float = 0.0f
}
