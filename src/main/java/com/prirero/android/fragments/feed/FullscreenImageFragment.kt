/*
 * Shows one bitmap fullscreen under a translucent toolbar whose up button navigates back. The
 * bitmap arrives through the argument bundle built by fullscreenArgs and is written back into
 * saved state so it survives re-creation. The toolbar becomes the support action bar only when the
 * host is an AppCompatActivity. Fullscreen mode is switched on and off with the fragment's resumed
 * state when the host is a PrireRoActivity.
 */
package com.prirero.android.fragments.feed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.CoreFragment
import o.ImagePreviewView
import androidx.appcompat.app.AppCompatActivity as ToolbarOwner

class FullscreenImageFragment : CoreFragment(R.layout.fragment_expanded_image) {

    private var bitmap: Bitmap? = null

    private lateinit var translucentToolbar: Toolbar
    private lateinit var imagePreview: ImagePreviewView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments; if neither holds the key, bitmap stays null and the
        // preview is given null.
        bitmap = savedInstanceState?.getParcelable(ARGS_IMAGE_BITMAP) ?: arguments?.getParcelable(ARGS_IMAGE_BITMAP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        translucentToolbar = view.findViewById(R.id.toolbar)
        (activity as? ToolbarOwner)?.run {
            setSupportActionBar(translucentToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // A blank title keeps the translucent toolbar free of text over the image
            supportActionBar?.title = " "
        }
        translucentToolbar.setNavigationOnClickListener {
            translucentToolbar.findNavController().navigateUp()
        }

        imagePreview = view.findViewById(R.id.imagePreview)
        // The bitmap was already resolved in onCreate, which runs before onViewCreated.
        imagePreview.setImageBitmap(bitmap)
    }

    /**
     * Fullscreen lasts only while resumed; onPause always turns it back off.
     */
    override fun onResume() {
        super.onResume()
        (activity as? PrireRoActivity)?.setFullscreen(true)
    }

    override fun onPause() {
        super.onPause()
        (activity as? PrireRoActivity)?.setFullscreen(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the click lambda, which captures the toolbar, once the view is gone.
        translucentToolbar.setNavigationOnClickListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is stored for a null bitmap, so a later restore falls back to the arguments.
        bitmap?.let {
            outState.putParcelable(ARGS_IMAGE_BITMAP, it)
        }
    }

    companion object {
        const val ARGS_IMAGE_BITMAP = "imageBitmap"
        const val BACKSTACK_TAG: String = "ExpandedImageDialog"

        /**
         * Uses the same key that onCreate reads.
         */
        @JvmStatic
        fun fullscreenArgs(bitmap: Bitmap): Bundle = bundleOf(
            ARGS_IMAGE_BITMAP to bitmap
        )
    }
}
