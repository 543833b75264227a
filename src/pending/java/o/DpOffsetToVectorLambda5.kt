/*
 * Function object that takes a MeasureRequest and discards it, returning Unit.
 */
package o

import kotlin.jvm.internal.Lambda

class DpOffsetToVectorLambda5 internal constructor() : Lambda<Unit>(1), (MeasureRequest) -> Unit {

    override fun invoke(it: MeasureRequest) {
        // Intentionally does nothing.
    }

    companion object {
        /**
         * Being stateless, one instance is shared and exposed as a static field.
         */
        @JvmField
        val INSTANCE = DpOffsetToVectorLambda5()
    }
}
