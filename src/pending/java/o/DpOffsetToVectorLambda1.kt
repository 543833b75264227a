/*
 * Zero-argument function object whose call returns the result of InvalidationResult.write().
 */
package o

import kotlin.jvm.internal.Lambda

class DpOffsetToVectorLambda1 internal constructor() : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return InvalidationResult.write()
    }

    companion object {
        @JvmField
        val INSTANCE = DpOffsetToVectorLambda1()
    }
}
