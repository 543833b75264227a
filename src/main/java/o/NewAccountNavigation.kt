/*
 * Navigates to the event list for a newly added account: puts the account name under
 * "new_account", then pops everything up to and including nav_graph so no earlier screen stays on
 * the back stack; returns null.
 */
package o

import androidx.navigation.NavOptions
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment

class NewAccountNavigation(private val activity: PrireRoActivity, private val accountName: String) : () -> Unit? {

    override fun invoke(): Unit? {
        val direction = EventListFragment.eventListDirection(false).apply {
            arguments.putString("new_account", accountName)
        }
        activity.navController.navigate(direction.actionId, direction.arguments, NavOptions.Builder()
                .setPopUpTo(R.id.nav_graph, true)
                .build(), null)
        return null
    }

}
