/*
 * Main-looper handler that tears down the SurrogateView passed as the message object unless it is
 * retained. It clears the view's cache and view, detaches it from its parent, then destroys it.
 */
package o

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import android.view.ViewParent

internal class RecycleHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(message: Message) {
        val surrogate = message.obj as SurrogateView
        if (surrogate.isRetained) return

        surrogate.clearCache(false)
        surrogate.clearView()

        val parent: ViewParent? = surrogate.parent
        if (parent != null && parent is ViewGroup) {
            (surrogate.parent as ViewGroup).removeView(surrogate)
        }
        surrogate.destroy()
    }
}
