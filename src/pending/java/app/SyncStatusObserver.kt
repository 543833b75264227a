/*
 * Updates a sync-status row whenever the loading flag changes. It picks the syncing or synced
 * Mustache templates from the binder's navigation document, renders them with the row's mapping
 * values, and writes the title and image into the row's views. The image load passes the rendered
 * rotating value to RotatingImageListener, which spins the image only when that value renders as
 * true. The observer holds its row only weakly and unregisters itself once the row has been
 * collected.
 */
package app

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import com.roche.mytrialconnect.R
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import java.lang.ref.WeakReference

class SyncStatusObserver internal constructor(
    private val viewRef: WeakReference<ViewGroup>,
    private val liveData: LiveData<Boolean>,
    private val binder: SyncStatusRowBinder,
    private val info: BaseRowInfo
) : LiveDataObserver<Boolean> {

    override fun onChanged(loading: Boolean) {
        val view = viewRef.get()
        if (view == null) {
            // The row's view is gone, so stop observing
            liveData.removeObserver(this)
            return
        }


        val mappingValues = info.mappingValues

        // The binder must have a navigation document by the time a change arrives, or the !!
        // throws.
        val navDoc = binder.navDoc()!!
        val mustacheTemplates = navDoc.mustacheTemplates

        var title: String
        var img: String
        var rotatingImg: String

        if (loading) {
            title = MustacheRenderer.execute(mustacheTemplates["syncing_title"] as String?, mappingValues)
            img = MustacheRenderer.execute(mustacheTemplates["syncing_img"] as String?, mappingValues)
            rotatingImg = MustacheRenderer.execute(mustacheTemplates["syncing_img_rotating"] as String?, mappingValues)
        } else {
            title = MustacheRenderer.execute(mustacheTemplates["synced_title"] as String?, mappingValues)
            img = MustacheRenderer.execute(mustacheTemplates["synced_img"] as String?, mappingValues)
            rotatingImg = MustacheRenderer.execute(mustacheTemplates["synced_img_rotating"] as String?, mappingValues)
        }

        with(view) {
            findViewById<TextView>(R.id.title)?.apply {
                text = title
                // An empty rendered title hides the text view.
                ViewUtils.setVisible(this, title.length > 0)
            }

            findViewById<ImageView>(R.id.image)?.let {
                ImageLoader.displayImage(img, it, RotatingImageListener(rotatingImg, it))
            }
        }
    }

}
