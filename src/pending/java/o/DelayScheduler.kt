/*
 * Declares a contract for delayed resumption and timeout callbacks, plus a nested listener that
 * calls AnchorLayoutHelper.refresh on every event, ignoring its name and bundle.
 */
package o

import android.os.Bundle
import kotlin.coroutines.CoroutineContext

interface DelayScheduler {
	fun resumeAfterDelay(timeMillis: Long, continuation: DelayedContinuation<in Unit>)

	fun runOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): TimeoutHandle

	class TimerScheduler : EventListener {
		override fun onEvent(name: String, bundle: Bundle) {
			AnchorLayoutHelper.refresh()
		}
	}
}
