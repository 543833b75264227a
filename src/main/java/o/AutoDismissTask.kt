package o

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Posted by [InAppNotificationBuilder.show] once the layout is visible: slides the bottom sheet in
 * and takes the notification's layout out of its parent by itself as soon as the sheet is hidden
 * (swiped away or tapped), so hidden notifications do not pile up in the coordinator.
 */
class AutoDismissTask(private val builder: InAppNotificationBuilder) : Runnable {
    override fun run() {
        val behavior = builder.bottomSheetBehavior
        // A second show (delayed and direct) finds the sheet already in and its callback already set.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) return
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.removeBottomSheetCallback(this)
                    (builder.bottomSheetLayout.parent as? ViewGroup)?.removeView(builder.bottomSheetLayout)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
