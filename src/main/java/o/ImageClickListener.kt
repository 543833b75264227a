/*
 * Handles a tap on an image by navigating through the view's NavController. Nothing happens unless
 * the view's context resolves to an activity. An external link opens the custom tab destination
 * with url, and does so only when url is non-null. Otherwise the drawable is shown in the
 * fullscreen image destination.
 */
package o

import android.graphics.drawable.Drawable
import android.view.View
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.feed.FullscreenImageFragment
import com.pspdfkit.framework.UiUtils as ContextUtils
import common.DrawableUtils
import core.CustomTabArgs
import androidx.navigation.Navigation as ViewNavigation

class ImageClickListener(private val externalLink: Boolean, private val url: String?, private val drawable: Drawable) : View.OnClickListener {

    override fun onClick(v: View) {
        v.context?.let { context ->
            ContextUtils.getActivity(context)?.let { activity ->
                if (externalLink) {
                    url?.let { ViewNavigation.findNavController(v).navigate(R.id.to_custom_tab, CustomTabArgs.bundleFor(it), null, null) }
                } else {
                    // The drawable is converted to a new bitmap on every click before it goes into
                    // the fullscreen arguments.
                    val imageBitmap = DrawableUtils.instance.toBitmap(drawable)
                    ViewNavigation.findNavController(v)
                            .navigate(R.id.to_fragment_fullscreen_image, FullscreenImageFragment.fullscreenArgs(imageBitmap), null, null)
                }
            }
        }
    }
}
