package o

import android.os.Environment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.prirero.android.dialogs.InsufficientSpaceDialog
import com.prirero.android.dialogs.NoStorageDialog

/**
 * Dialogs the host shows when it starts: no external storage, or too little free space. Both
 * dialogs can't be closed by the user; ResumeDialogs closes them once the cause is gone.
 */
object StartupDialogs {
    const val NO_STORAGE_TAG = "no_storage_dialog"
    const val INSUFFICIENT_SPACE_TAG = "insufficient_space_dialog"

    /** Free space the app needs on its data partition: the size of its HTTP cache. */
    const val REQUIRED_SPACE_BYTES = 100L * 1024 * 1024

    @JvmStatic
    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.isStateSaved) return
        when {
            !storageMounted() -> showOnce(fragmentManager, NoStorageDialog(), NO_STORAGE_TAG)
            !enoughSpace() -> showOnce(fragmentManager, InsufficientSpaceDialog(), INSUFFICIENT_SPACE_TAG)
        }
    }

    @JvmStatic
    fun storageMounted(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    @JvmStatic
    fun enoughSpace(): Boolean = App.context.filesDir.usableSpace >= REQUIRED_SPACE_BYTES

    private fun showOnce(fragmentManager: FragmentManager, dialog: DialogFragment, tag: String) {
        if (fragmentManager.findFragmentByTag(tag) == null) {
            dialog.show(fragmentManager, tag)
        }
    }
}
