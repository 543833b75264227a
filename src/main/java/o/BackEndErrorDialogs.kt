/*
 * Shows a back-end error in a dialog fragment: show packs the code and translation key into the
 * fragment's arguments, and ErrorDialog builds the alert from them in onCreateDialog.
 */
package o

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The dialog shown for an error the back end answered: the translated message of its key, with the code. */
object BackEndErrorDialogs {
    @JvmStatic
    fun show(fragmentManager: FragmentManager, errorCode: Int, i18nKey: String, tag: String?) {
        val dialog = ErrorDialog()
        // The values go into arguments rather than fields so the fragment manager can recreate the
        // dialog with them after a configuration change.
        dialog.arguments = Bundle().apply {
            putInt("error_code", errorCode)
            putString("i18n_key", i18nKey)
        }
        dialog.show(fragmentManager, tag ?: "back_end_error_dialog")
    }

    class ErrorDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            // The OK button has no listener of its own, so a tap only closes the dialog.
            return AlertDialog.Builder(requireContext())
                .setMessage(ServiceLocator.translator().translate(args.getString("i18n_key")) + " (" + args.getInt("error_code") + ")")
                .setPositiveButton(ServiceLocator.translator().translate("general.ok"), null)
                .create()
        }
    }
}
