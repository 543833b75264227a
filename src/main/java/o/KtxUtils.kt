package o

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object KtxUtils {
    /** The call state of a video call screen; kept across configuration changes. */
    class CallState : ViewModel() {
        /** Whether the screen still handles the call's events (off once it leaves the call). */
        var enabled = true
    }

    @JvmStatic
    fun stateOf(owner: ViewModelStoreOwner): CallState = ViewModelProvider(owner)[CallState::class.java]
}
