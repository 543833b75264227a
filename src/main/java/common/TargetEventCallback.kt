/*
 * Handles the result of looking up a target event given by type and id. A null result logs a
 * warning and falls back to the event list. A found event is registered with a new
 * ActiveEventTracker, which calls openNotification with the constructor's flags, intent, script
 * info and items. It then switches to the sync screen for that event only when EventSession
 * already holds a different active event. No NavOptions are passed anywhere here, so the existing
 * back stack is kept.
 */
package common

import android.content.Intent
import com.prirero.android.PrireRoActivity
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.models.AppScriptInfo
import java.util.ArrayList
import o.ActiveEventTracker
import o.EventSession
import o.ServiceLocator

class TargetEventCallback(
    private val activity: PrireRoActivity,
    private val targetType: String,
    private val targetId: String,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val intent: Intent,
    private val scriptInfo: AppScriptInfo?,
    private val thirdFlag: Boolean,
    private val items: ArrayList<String>?
) : Function1<PrireRoEvent?, Unit> {

    override fun invoke(event: PrireRoEvent?) {
        if (event == null) {
            Logger.warn("Target event no longer exists: $targetType/$targetId")
            val navController = activity.navController
            // Uses the default eventListDirection arguments, unlike the explicit false in
            // ActivationNavigationCallback.
            val action = EventListFragment.eventListDirection()
            navController.navigate(
                action.actionId,
                action.arguments,
                null,
                null
            )
        } else {
            // openNotification gets the event the tracker reports active, not the event looked up.
            ActiveEventTracker(ServiceLocator.eventRepository()).register(event, object : ActiveEventTracker.Callback {
                override fun onEventActive(storedEvent: PrireRoEvent) = PrireRoActivity.openNotification(
                    firstFlag, secondFlag, intent, scriptInfo, thirdFlag, items, storedEvent
                )
            })
            // With no active event, or one equal to event, only the tracker registration happens
            // and no navigation occurs.
            if (EventSession.current().activeEvent != null) {
                // Reads EventSession.current() a second time rather than reusing the value from
                // the null check.
                val currentEvent = EventSession.current().activeEvent
                if (event != currentEvent) {
                    val navController = activity.navController
                    val action = SyncFragment.syncFragmentDirections(
                        event.actCode,
                        null,
                        null
                    )
                    // Passing null options means earlier screens stay on the back stack.
                    navController.navigate(
                        action.actionId,
                        action.arguments,
                        null,
                        null
                    )
                }
            }
        }
    }
}
