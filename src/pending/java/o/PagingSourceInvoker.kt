/*
 * Wraps a plain factory as a one-argument suspend lambda whose invoke binds a fresh instance to
 * the given continuation and calls the factory synchronously, returning its result without
 * suspending.
 */
package o

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class PagingSourceInvoker(private val pagingSourceFactory: Function0<*>, completion: Continuation<Any?>?): SuspendLambda(1, completion), Function1<Continuation<*>, Any?> {

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return pagingSourceFactory.invoke()
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        // A new instance per call keeps each invocation's completion separate.
        return PagingSourceInvoker(pagingSourceFactory, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(continuation: Continuation<*>): Any? {
        return (create(continuation) as PagingSourceInvoker).invokeSuspend(Result.success(Unit))
    }
}
