package o

import android.graphics.drawable.Drawable
import android.view.View
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.feed.FullscreenImageFragment
import com.prirero.android.helpers.FeedHelper

class ImageClickListener(private val externalLink: Boolean, private val url: String, private val drawable: Drawable) : View.OnClickListener {

    override fun onClick(v: View) {
        // Clicks are ignored when no activity can be found from the view's context.
        v.context?.let { context ->
            ContextUtils.findActivity(context)?.let { activity ->
                if (externalLink) {
                    FeedHelper.openUrl(activity, url)
                } else {
                    // Non-external images open fullscreen from the drawable; url is not used on
                    // this path.
                    val imageBitmap = DrawableConverter.toBitmap(drawable)
                    ViewNavigation.findNavController(v)
                            .navigate(R.id.to_fragment_fullscreen_image, FullscreenImageFragment.fullscreenArgs(imageBitmap), null, null)
                }
            }
        }
    }
}
