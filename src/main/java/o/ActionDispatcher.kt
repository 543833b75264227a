package o

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.Serializable

/**
 * Hands an action ({"method": ..., "params": ...}) to the running PrireRoActivity, which executes
 * it as a function on its current screen (its "com.prirero.android.EXECUTE_PRIRERO_FUNCTION"
 * receiver).
 */
object ActionDispatcher {
    @JvmStatic
    fun dispatch(action: Map<String, Any?>) {
        val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
            .addCategory(App.context.packageName)
            .putExtra("target_object", HashMap(action) as Serializable)
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)
    }
}
