/*
 * Holds four restartable lambdas, each built with its own fixed key. Three of them wrap restart
 * blocks that do nothing except skip when allowed, and one wraps TransitionLambda.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

object ContentSingletons {

    @JvmStatic
    val restartRead: Function2<BorderDrawScope, Int, Unit> =
        RestartableLambda(-985535855, false).apply { update(RestartBlockRead) } as Function2<BorderDrawScope, Int, Unit>

    @JvmStatic
    val restartWrite: Function2<BorderDrawScope, Int, Unit> =
        RestartableLambda(-985535811, false).apply { update(RestartBlockWrite) } as Function2<BorderDrawScope, Int, Unit>

    /**
     * Unlike the others, this one takes three arguments, with a TransitionTarget first.
     */
    @JvmStatic
    val transition: Function3<TransitionTarget, BorderDrawScope, Int, Unit> =
        RestartableLambda(-985535107, false).apply { update(TransitionLambda) } as Function3<TransitionTarget, BorderDrawScope, Int, Unit>

    @JvmStatic
    val restartRestart: Function2<BorderDrawScope, Int, Unit> =
        RestartableLambda(-985535036, false).apply { update(RestartBlockRestart) } as Function2<BorderDrawScope, Int, Unit>
}
