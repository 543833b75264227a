/*
 * LiveData observer that navigates to SyncFragment each time a string arrives, using that string
 * as the key and clearing the back stack.
 */
package o

import androidx.lifecycle.Observer as ResultObserver
import androidx.navigation.NavOptions
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams

class SyncNavigator(private val splashActivity: PrireRoActivity, private val syncParams: SyncParams) : ResultObserver<String> {
    override fun onChanged(arg: String) {
        val directions = SyncFragment.syncFragmentDirections(arg, syncParams, null)
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        splashActivity.navController.navigate(directions.actionId, directions.arguments, navOptions, null)
    }
}
