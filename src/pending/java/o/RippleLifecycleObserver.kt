/*
 * On ON_DESTROY it disposes the surface's border, clears it, and requests a new layout.
 */
package o

import androidx.lifecycle.Lifecycle

class RippleLifecycleObserver : LifecycleEventCallback {
    /**
     * Must be assigned before any lifecycle event arrives, or the lateinit access throws.
     */
    lateinit var surface: SurfaceWrapper

    override fun onStateChanged(source: LifecycleOwnerActivity, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            surface.border?.dispose()
            surface.border = null
            surface.requestLayout()
        }
    }
}
