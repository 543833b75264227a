package o

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Run each time the host resumes: closes the startup dialogs whose cause is gone (storage back,
 * space freed) and shows the ones whose cause came up meanwhile.
 */
object ResumeDialogs {
    @JvmStatic
    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.isStateSaved) return
        if (StartupDialogs.storageMounted()) dismiss(fragmentManager, StartupDialogs.NO_STORAGE_TAG)
        if (StartupDialogs.enoughSpace()) dismiss(fragmentManager, StartupDialogs.INSUFFICIENT_SPACE_TAG)
        StartupDialogs.show(fragmentManager)
    }

    private fun dismiss(fragmentManager: FragmentManager, tag: String) {
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
    }
}
