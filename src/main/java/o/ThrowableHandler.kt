/*
 * Handler node that is also callable as a function taking a Throwable cause.
 */
package o

import kotlin.jvm.functions.Function1

abstract class ThrowableHandler : HandlerNode(), Function1<Throwable, Unit> {
    abstract override fun invoke(cause: Throwable)
}
