/*
 * Wraps a continuation uCont and reports it as the caller stack frame. Both completion paths
 * convert the raw result through AudioAttributesImplApi21Parcelizer.IconCompatParcelizer with that
 * continuation; b_ hands the converted result to handledType with the intercepted continuation,
 * while a_ resumes the continuation directly.
 */
package o

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class ResumeContinuation<in T>(context:CoroutineContext, uCont:Continuation<T>):getClassAnnotations<T>(context, true, true), CoroutineStackFrame {
    @JvmField
    val continuation:Continuation<T> = uCont

    /**
     * This is null when the wrapped continuation is not a CoroutineStackFrame.
     */
    final override val callerFrame:CoroutineStackFrame? get() = continuation as? CoroutineStackFrame

    final override fun AudioAttributesImplApi26Parcelizer():Boolean = true

    final override fun getStackTraceElement():StackTraceElement? = null

    override fun b_(result:Any?) {
        handledType.RemoteActionCompatParcelizer(
            continuation.intercepted(), AudioAttributesImplApi21Parcelizer.IconCompatParcelizer(result, continuation)
        )
    }

    override fun a_(result:Any?) {
        continuation.resumeWith(AudioAttributesImplApi21Parcelizer.IconCompatParcelizer(result, continuation))
    }
}
