/*
 * Dialog button handler that navigates to SyncFragment with its key and sync params, clearing the
 * whole back stack. It handles every button index the same way.
 */
package o

import android.content.DialogInterface
import androidx.navigation.NavOptions
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams

class SyncDialogClickListener(private val splashActivity: PrireRoActivity, private val key: String, private val syncParams: SyncParams)
    : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
        val directions = SyncFragment.syncFragmentDirections(key, syncParams, null)
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        // The action id and arguments come from the generated directions, and the nav options pop
        // up to and including nav_graph.
        splashActivity.navController.navigate(directions.actionId, directions.arguments, navOptions, null)
    }

}
