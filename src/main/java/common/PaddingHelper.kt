package common

import android.view.View

/** Reports a view's size (its smaller side, in px) once it is laid out, so padding can be a fraction of it. */
object PaddingHelper {
    interface PaddingListener {
        fun onPadding(size: Int)
    }

    @JvmStatic
    fun setPadding(view: View, listener: PaddingListener) {
        if (view.isLaidOut && view.width > 0 && view.height > 0) {
            listener.onPadding(minOf(view.width, view.height))
            return
        }
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                if (v.width > 0 && v.height > 0) {
                    v.removeOnLayoutChangeListener(this)
                    listener.onPadding(minOf(v.width, v.height))
                }
            }
        })
    }
}
