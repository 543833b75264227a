/*
 * Shows scan results in a bottom sheet for the scanner fragment. A result arrives either directly
 * through onScanResult or from an app script flow whose first emitted ScanResult is passed on to
 * it. The stored result then decides whether the sheet's close button is shown.
 */
package o

import android.view.View
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.modules.qrscanner.ScannerNavFragment
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import common.Logger as ErrorLogger

class ScanResultBottomSheet(
    frg: ScannerNavFragment,
    navDoc: ScannerNavDoc,
    view: View?
)  : NavPresenter<ScannerNavDoc, ScannerNavFragment>(frg, navDoc, view) {
    internal var scanResult: ScanResult? = null

    val pendingError = AtomicReference<String?>()

    override fun callbacks() = null

    fun updateCloseButton() {
        // Throws if no result has been stored yet, so call it only after onScanResult.
        if (scanResult!!.isDismissable) fragment.showCloseSheetButton()
        else fragment.hideCloseSheetButton()
    }

    fun onScanResult(result: ScanResult) {
        // Stored before updateCloseButton runs, since that method reads it through a non-null
        // assertion.
        scanResult = result

        // Open up the bottomsheet
        fragment.openBottomSheetOnUiThread(result)
        updateCloseButton()
    }

    internal suspend fun scanAppScriptFlow(info: AppScriptInfo) {
        // Only the first emission is used. An error is logged and ends the flow empty, so
        // firstOrNull yields null and no result is shown.
        ServiceLocator.appScriptsExecutor().executeAppScriptFlow<ScanResult>(info)
            .catch { e ->
                ErrorLogger.log(e, "scanner_nav.scan result error")
                pendingError.set(null)
            }
            .firstOrNull()?.let(::onScanResult)
    }

    internal suspend fun dismissAppScriptFlow(info: AppScriptInfo) {
        ServiceLocator.appScriptsExecutor().executeAppScriptFlow<ScanResult>(info)
            .catch { e ->
                ErrorLogger.log(e, "Bottom sheet dismiss result error: ")
                pendingError.set(null)
            }
            .firstOrNull()?.let(::onScanResult)
    }
}
