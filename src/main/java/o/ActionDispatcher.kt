package o

import android.content.Intent
import java.io.Serializable

/**
 * Hands an action ({"method": function name, "params": ...}) to the screen on show: the activity's
 * function receiver runs it on its current fragment.
 */
object ActionDispatcher {
    const val ACTION_EXECUTE_FUNCTION = "com.prirero.android.EXECUTE_PRIRERO_FUNCTION"

    @JvmStatic
    fun dispatch(action: Map<String, Any?>) {
        ServiceLocator.localBroadcastManager().sendBroadcast(
            Intent(ACTION_EXECUTE_FUNCTION).putExtra("target_object", HashMap(action) as Serializable)
        )
    }
}
