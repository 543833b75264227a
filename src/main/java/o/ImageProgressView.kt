/*
 * Compound view that inflates a layout with an image, an overlay and a progress bar into itself
 * and exposes those children as properties.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.roche.mytrialconnect.R

class ImageProgressView : FrameLayout {
    val image: ImageView
    val overlay: View
    val progressBar: ProgressBar

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        // Runs before the lookups because findViewById only finds children already inflated into
        // this frame.
        inflate(context, R.layout.view_image_progress, this)
        image = findViewById(R.id.image)
        overlay = findViewById(R.id.overlay)
        progressBar = findViewById(R.id.progressBar)
    }
}
