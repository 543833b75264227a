package common

import androidx.fragment.app.FragmentManager
import com.prirero.android.fragments.AlertDialogFragment
import o.ServiceLocator

/**
 * Shows a message dialog whose text is the translation of an i18n key. The code names the place
 * that shows it and tags the dialog, so the same message is not stacked twice.
 */
object MessageDialogs {

    @JvmStatic
    fun show(fragmentManager: FragmentManager, code: Int, i18nKey: String, title: String?) {
        val tag = "message_dialog_$code"
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(tag) != null) return
        val dialog = AlertDialogFragment()
        if (title != null) {
            dialog.setTitle(title)
        }
        dialog.setMessage(ServiceLocator.translator().translate(i18nKey))
        dialog.show(fragmentManager, tag)
    }
}
