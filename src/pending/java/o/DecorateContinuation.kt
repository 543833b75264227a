/*
 * Holds the suspended state of AsyncLoader.load and resumes it by re-entering load with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class DecorateContinuation(private val outer: AsyncLoader, completion: Continuation<Any?>?):ContinuationImpl (completion) {
        var label: Int = 0
        var result: Result<Any?> = Result.success(null)
        var spilledObject: Any? = null
        var spilledInt: Int = 0

        override fun invokeSuspend(result: Result<Any?>): Any? {
            this.result = result
            // Setting the sign bit marks the label so load can tell a resumption from a first
            // call.
            this.label = this.label or Int.MIN_VALUE
            return outer.load(this)
        }
    }
