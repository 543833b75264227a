/*
 * Holds one restartable lambda with a fixed key that runs BufferLambda.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function3

object BufferContent {
    @JvmStatic
    val content: Function3<TokenBuffer, BorderDrawScope, Int, Unit> =
        RestartableLambda(-985536016, false).apply { update(BufferLambda) } as Function3<TokenBuffer, BorderDrawScope, Int, Unit>
}
