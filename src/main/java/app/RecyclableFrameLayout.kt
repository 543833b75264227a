/*
 * Frame layout that passes recycle calls on to its children.
 */
package app

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pspdfkit.framework.dh

/**
 * FrameLayout that recycles its recyclable children
 */
class RecyclableFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), dh {

    /**
     * Only direct children that implement dh are recycled and other children are skipped, so
     * nested layouts are reached only if they implement dh themselves.
     */
    override fun recycle() {
        for (i in 0 until childCount) {
            (getChildAt(i) as? dh)?.recycle()
        }
    }
}
