package com.prirero.android.modules.feed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import shared.BitmapUtils
import shared.ImageLoader

/**
 * Shows the loaded drawable as a bitmap on [attachmentIcon] and hides the icon
 * when loading fails.
 */
class AttachmentIconLoadListener(private val attachmentIcon: ImageView) : ImageLoader.OnLoadListener() {

    override fun onLoadingFailed(e: Exception) {
        // GONE rather than INVISIBLE, so a failed icon takes no layout space.
        attachmentIcon.visibility = View.GONE
    }

    override fun onLoadingComplete(resource: Drawable) {
        // Converted to a thumbnail bitmap before display.
        val bitmap = BitmapUtils.toThumbnailBitmap(resource)
        attachmentIcon.setImageBitmap(bitmap)
    }
}
