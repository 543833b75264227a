/*
 * Wraps a LocalBroadcastManager so broadcasts reach only receivers registered in the same process.
 */
package o

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Sends the app's broadcasts inside the process. */
class IntentBroadcaster private constructor(private val manager: LocalBroadcastManager) {

    fun send(intent: Intent) {
        manager.sendBroadcast(intent)
    }

    companion object {
        /**
         * Each call builds a new wrapper around the manager ServiceLocator returns.
         */
        @JvmStatic
        fun getInstance() = IntentBroadcaster(ServiceLocator.localBroadcastManager())
    }
}
