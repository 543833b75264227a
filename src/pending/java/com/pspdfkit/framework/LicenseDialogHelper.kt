/*
 * Shows the license information in an alert dialog on the current activity, building and showing
 * it through the threading module's executor.
 */
package com.pspdfkit.framework

import android.app.AlertDialog
import com.pspdfkit.R
import com.pspdfkit.framework.jni.NativeLicense

internal object LicenseDialogHelper {
    /** Tries to show a dialog with the current license information.  */
    fun showLicenseDialog(): Boolean {
        val activity = Modules.getActivity()
        // Returns false only when there is no activity; true means the dialog was handed to the
        // executor, not that it appeared.
        if (activity == null) {
            return false
        }

        val threading = Modules.getThreading()
        threading.executor.execute {
            val dialog = AlertDialog.Builder(activity)
                .setTitle("PSPDFKit for Android 6.1.1")
                .setMessage(NativeLicense.rawJsonString())
                .setPositiveButton(activity.getText(R.string.pspdf__ok), null)
                .create()
            dialog.show()
        }

        return true
    }
}
