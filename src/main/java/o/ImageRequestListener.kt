/*
 * Narrows Glide's drawable RequestListener to two one-argument callbacks; the default overrides
 * forward only the resource or the exception and drop the rest.
 */
package o

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** A Glide request listener told only the loaded resource or the failure. */
interface ImageRequestListener : RequestListener<Drawable> {
    /**
     * The Boolean goes back to Glide as is; true means the event was handled, so Glide leaves the
     * target alone.
     */
    fun onResourceReady(resource: Any?): Boolean

    fun onLoadFailed(e: GlideException?): Boolean

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean = onResourceReady(resource)

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean =
        onLoadFailed(e)
}
