package o

import android.graphics.Bitmap
// BorderDrawScope is Compose's Composer, which the build does not serve; measure has no caller.
import kotlin.Any as BorderDrawScope
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle

interface NotificationUi {
  fun measure(
    constraints: Long,
    measurementPosition: Float,
    drawScope: BorderDrawScope,
    borderStroke: Int
  ): Long

  interface Builder {
    /**
     * Unlike setDelay, these two may return null here; InAppNotificationBuilder narrows both to
     * non-null.
     */
    fun setImage(bitmap: Bitmap?, inAppNotificationStyle: InAppNotificationStyle): Builder?
    fun setAction(action: AppScriptInfo): Builder?
    fun setDelay(delay: Long): Builder
    fun show()
  }
}
