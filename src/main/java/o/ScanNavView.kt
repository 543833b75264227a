package o

import android.view.View
import androidx.fragment.app.commit
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.modules.qrscanner.ScannerCameraFragment
import com.roche.mytrialconnect.R

/**
 * The scan screen's view: the QR scanner's camera in the layout's camera container, whose decoded
 * text is the screen's scan.
 */
class ScanNavView(val fragment: ScanNavFragment, val navDoc: NavDoc?, view: View) : NavView(fragment, view) {
    init {
        if (view.findViewById<View>(R.id.camera_container) != null) {
            val camera = fragment.childFragmentManager.findFragmentByTag(CAMERA_TAG) as? ScannerCameraFragment
                ?: ScannerCameraFragment().also { fragment.childFragmentManager.commit { add(R.id.camera_container, it, CAMERA_TAG) } }
            camera.setListener(fragment)
        }
    }

    companion object {
        const val CAMERA_TAG = "scan_camera"
    }
}
