package common

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.App
import java.util.HashMap

/**
 * Runs a function given as a map ("method", "params") on the screen on top: hands it to the
 * activity's execute-function receiver as its "target_object".
 */
object ActionExecutor {
    @JvmStatic
    fun execute(action: Map<String, Any>) {
        val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
        intent.addCategory(App.instance.packageName)
        intent.putExtra("target_object", HashMap(action))
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent)
    }
}
