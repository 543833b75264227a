package o

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.data.SyncParams

/**
 * For a code whose event is already activated: asks with [title] and [message] before the sync
 * opens; the positive button starts the sync of the emitted code, cancel does nothing.
 */
class AlreadyActivatedDialogListener(
    private val activity: PrireRoActivity,
    private val title: String,
    private val message: String,
    private val syncParams: SyncParams
) : Observer<String> {

    override fun onChanged(value: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(activity.navigationListener.translate("general.ok"), SyncDialogClickListener(activity, value, syncParams))
            .setNegativeButton(activity.navigationListener.translate("general.cancel"), null)
            .show()
    }
}
