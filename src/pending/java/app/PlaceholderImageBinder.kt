/*
 * Binds a row image, clearing the view when neither an image nor a placeholder name is given and
 * otherwise handing both to ImageLoader.
 */
package app

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.roche.mytrialconnect.R
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

class PlaceholderImageBinder : ImageBinder() {
    override fun bindImage(imageFile: String?, imageView: ImageView?, info: BaseRowInfo?, placeholderFile: String?) {
        if (TextUtils.isEmpty(imageFile) && TextUtils.isEmpty(placeholderFile)) {
            // No any image found, clear ImageView
            imageView?.setImageBitmap(null)
        } else {
            // The view is made visible before either branch runs, so a previously hidden view
            // reappears.
            imageView?.let {
                it.visibility = View.VISIBLE
                // A view tagged with no_placeholder is shown empty even when an image name is
                // given.
                if (it.getTag(R.id.no_placeholder) != null) {
                    it.setImageBitmap(null)
                } else {
                    ImageLoader.displayImage(
                        resource = imageFile,
                        imgView = it,
                        placeholder = placeholderFile ?: "",
                    )
                }
            }
        }
    }
}
