/*
 * Acts as a suspend reference to SuspendingPagingSourceFactory.create: invoking it runs
 * CreateSourceBlock inside the factory's own coroutine context via withContext, using the caller's
 * continuation.
 */
package o

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class PagingSourceCreateRef(receiver: Function0<*>) : FunctionReferenceImpl(1, receiver, SuspendingPagingSourceFactory::class.java, "create", "create(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), Function1<Continuation<*>, Any?>, SuspendFunction {

    override fun invoke(continuation: Continuation<*>): Any? {
        // Pager builds this only for SuspendingPagingSourceFactory instances, so the receiver cast
        // holds.
        val factory = receiver as SuspendingPagingSourceFactory
        return CoroutineBuilders.withContext(factory.context as CoroutineContext, CreateSourceBlock(factory, null), continuation)
    }
}
