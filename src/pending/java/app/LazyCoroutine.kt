package app

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

class LazyCoroutine<T>(parentContext: CoroutineContext, block: suspend JobScope.() -> T) : CoroutineBase<T>(parentContext, active = false) {
    // Created suspended; the block only runs once onStart is called.
    private val completion: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    /**
     * Runs the block, which was created suspended above and has not executed before this call.
     */
    override fun onStart() {
        completion.startCoroutineCancellable(this)
    }
}
