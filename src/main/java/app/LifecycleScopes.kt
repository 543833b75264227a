package app

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Work tied to a lifecycle: cancelled when the owner is destroyed. */
object LifecycleScopes {
    @JvmStatic
    fun of(owner: LifecycleOwner): Scope = Scope(owner.lifecycleScope)

    class Scope(private val scope: CoroutineScope) {
        fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
    }
}
