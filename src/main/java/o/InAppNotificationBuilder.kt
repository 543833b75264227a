/*
 * Drives an in-app notification whose bottom sheet layout and behavior are taken from an
 * InAppNotificationView at construction. Each setter works on child views found by tag inside
 * bottomSheetLayout and returns the builder, so calls can be chained. setImage fills the image and
 * applies the style colors, setAction stores the script info and makes the container clickable,
 * and setDelay posts a DelayedShowTask. show makes the layout visible and then posts an
 * AutoDismissTask 500 ms later.
 */
package o

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.notification.inapp.data.InAppNotificationView
import o.InAppActionClickListener as ActionClickListener

class InAppNotificationBuilder(inAppNotificationView: InAppNotificationView) : NotificationUi.Builder {
    internal var action: AppScriptInfo? = null
    val bottomSheetLayout: ViewGroup
    internal val bottomSheetBehavior: BottomSheetBehavior<View>

    override fun setImage(bitmap: Bitmap?, inAppNotificationStyle: InAppNotificationStyle): NotificationUi.Builder {
        // Every tagged view must exist inside bottomSheetLayout, because the lookup results are
        // used directly. A null bitmap is passed straight through to the image.
        bottomSheetLayout.findViewWithTag<ImageView>("inAppNotificationImageTag").setImageBitmap(bitmap)
        // The icon tint is applied only for a non-empty iconColor; otherwise the image keeps
        // whatever filter it already had.
        inAppNotificationStyle.iconColor.takeIf { it.isNotEmpty() }?.let { color ->
            val iconColor = ThemeHelper.sharedInstance().parseColorOr(color, Color.WHITE)
            bottomSheetLayout.findViewWithTag<ImageView>("inAppNotificationImageTag").setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        }
        // Title and subtitle share textColor, and Color.WHITE is passed to parseColorOr as the
        // fallback.
        inAppNotificationStyle.textColor.let { color ->
            bottomSheetLayout.findViewWithTag<TextView>("inAppNotificationTitleTag").setTextColor(ThemeHelper.sharedInstance().parseColorOr(color, Color.WHITE))
            bottomSheetLayout.findViewWithTag<TextView>("inAppNotificationSubtitleTag").setTextColor(ThemeHelper.sharedInstance().parseColorOr(color, Color.WHITE))
        }
        inAppNotificationStyle.backgroundColor.let { color ->
            val backgroundColor = ThemeHelper.sharedInstance().parseColorOr(color, Color.WHITE)
            // The color is applied as a tint over the container's existing background rather than
            // replacing that background.
            val backgroundDrawable = ColorStateList.valueOf(backgroundColor)
            bottomSheetLayout.findViewWithTag<RelativeLayout>("inAppNotificationContainerTag").backgroundTintList = backgroundDrawable
        }
        return this
    }

    override fun setAction(action: AppScriptInfo): NotificationUi.Builder {
        this.action = action
        bottomSheetLayout.findViewWithTag<RelativeLayout>("inAppNotificationContainerTag").setOnClickListener(ActionClickListener(this))
        return this
    }

    override fun setDelay(delay: Long): NotificationUi.Builder {
        // A delay of 0 posts nothing at all.
        if (delay != 0L) {
            bottomSheetLayout.postDelayed(DelayedShowTask(this), delay)
        }
        return this
    }

    override fun show() {
        bottomSheetLayout.visibility = View.VISIBLE
        // AutoDismissTask receives this builder and runs 500 ms after the layout becomes visible.
        bottomSheetLayout.postDelayed(AutoDismissTask(this), 500L)
    }

    init {
        bottomSheetLayout = inAppNotificationView.bottomSheetLayout
        bottomSheetBehavior = inAppNotificationView.bottomSheetBehavior
    }
}
