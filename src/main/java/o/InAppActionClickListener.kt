package o

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A tap on an in-app notification (InAppNotificationBuilder's `ActionClickListener`; the pending
 * `o.ActionClickListener` is another shape): hides the sheet and runs the notification's action, if any.
 */
class InAppActionClickListener(private val builder: InAppNotificationBuilder) : View.OnClickListener {
    override fun onClick(view: View) {
        builder.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        builder.action?.let { ServiceLocator.appScriptsExecutor().executeAppScript(it) }
    }
}
