/*
 * Function object that takes a MeasureRequest and does nothing with it.
 */
package o

import kotlin.jvm.internal.Lambda

class DpOffsetToVectorLambda3 internal constructor() : Lambda<Unit>(1), (MeasureRequest) -> Unit {

    override fun invoke(it: MeasureRequest) {
        // Intentionally does nothing.
    }

    companion object {
        /**
         * The lambda holds no state, so one instance is shared as a static field.
         */
        @JvmField
        val INSTANCE = DpOffsetToVectorLambda3()
    }
}
