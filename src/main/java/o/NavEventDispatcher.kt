package o

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.models.NavEvent
import com.prirero.android.utils.RenderValues

/**
 * Nav events that outlive the screen that fired them (a closed screen's success or fail events):
 * each event of the given type, its target rendered, goes to the running activity, which executes
 * it on the screen shown now.
 */
object NavEventDispatcher {
    @JvmStatic
    fun dispatch(events: List<NavEvent?>?, type: NavEvent.NavEventType, renderValues: RenderValues, context: Context?) {
        if (events == null || context == null) return
        val broadcasts = LocalBroadcastManager.getInstance(context)
        events.filterNotNull().filter { it.type == type }.forEach {
            val target = MustacheHelper.render(it.target, renderValues)
            broadcasts.sendBroadcast(
                Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION").addCategory(context.packageName).putExtra("target", target)
            )
        }
    }
}
