/*
 * Routes the app after an activation step, based on the event and flag it is called with. A
 * non-null event always wins and opens the sync screen for that event's actCode. With no event, a
 * true actCodeFlow opens the event list instead. With neither, it starts observing the view
 * model's activation info using an ActivationStateObserver. Both navigation paths clear the back
 * stack up to and including the nav graph, so Back cannot return to earlier screens.
 */
package common

import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.ActivationViewModel
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.SyncFragment
import androidx.navigation.NavOptions as setPositionProvider
import o.ActivationStateObserver

class ActivationNavigationCallback(
    private val activity: PrireRoActivity,
    private val viewModel: ActivationViewModel
) : Function2<PrireRoEvent?, Boolean, Unit> {

    /**
     * The flag is checked only when event is null, so (event, false) still navigates to sync.
     */
    override fun invoke(event: PrireRoEvent?, actCodeFlow: Boolean) {
        if (event != null) {
            val navController = activity.navController
            val action = SyncFragment.syncFragmentDirections(event.actCode, null, null)
            val builder = setPositionProvider.Builder()
            // pop everything up to and including R.id.nav_graph
            builder.setPopUpTo(R.id.nav_graph, true)
            val options = builder.build()
            navController.navigate(
                action.actionId,
                action.arguments,
                options,
                null
            )
        } else if (actCodeFlow) {
            val navController = activity.navController
            // The false argument is passed through to eventListDirection unchanged.
            val action = EventListFragment.eventListDirection(false)
            val builder = setPositionProvider.Builder()
            // pop everything up to and including R.id.nav_graph
            builder.setPopUpTo(R.id.nav_graph, true)
            val options = builder.build()
            navController.navigate(
                action.actionId,
                action.arguments,
                options,
                null
            )
        } else {
            // The observation is tied to the activity as lifecycle owner, and each call that
            // reaches this branch adds another observer.
            viewModel.activationInfo.observe(
                activity,
                ActivationStateObserver(
                    activity,
                    viewModel
                )
            )
        }
    }
}
