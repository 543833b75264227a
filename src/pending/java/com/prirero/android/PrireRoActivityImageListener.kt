/*
 * Listens for an image load and then shows an in-app notification built from the held builder and
 * style. On success it shows the loaded image as a bitmap; on failure it shows the notification
 * without one.
 */
package com.prirero.android

import android.graphics.drawable.Drawable

import com.prirero.android.notification.inapp.data.InAppNotificationStyle

import common.AppLog
import common.DrawableUtils
import common.ImageLoader
import common.InAppNotification

internal class PrireRoActivityImageListener(
    private val builder: InAppNotification.Builder,
    private val style: InAppNotificationStyle
) : ImageLoader.LoadingListener() {

    override fun onLoadingFailed(e: Exception?) {
        super.onLoadingFailed(e)

        // Show the notification without an image
        try {
            // Build and show errors are logged, not rethrown, so they never escape into the image
            // loader's callback.
            builder.build(null, style).show()
        } catch (e: Exception) {
            AppLog.error(e)
        }
    }

    override fun onLoadingComplete(drawable: Drawable?) {
        super.onLoadingComplete(drawable)

        try {
            // The drawable may be null here; its conversion is left to `DrawableUtils.toBitmap`.
            builder.build(DrawableUtils.toBitmap(drawable), style)
                .show()
        } catch (e: Exception) {
            AppLog.error(e)
        }
    }
}
