package common

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Loads an image by URL (Glide) and hands the drawable to a [LoadingListener]. */
object ImageLoader {
    abstract class LoadingListener {
        open fun onLoadingComplete(icon: Drawable) {}

        open fun onLoadingFailed(reason: Exception) {}
    }

    /** Int.MIN_VALUE as width and height keeps the image's own size. */
    @JvmStatic
    fun loadDrawable(url: String, context: Context, width: Int, height: Int, listener: LoadingListener) {
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>(width, height) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                listener.onLoadingComplete(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener.onLoadingFailed(IllegalStateException("Failed to load $url"))
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
