package app

import androidx.compose.animation.core.MutatePriority
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

/**
 * Priority-checked slot holding the current mutator, plus the lock that serialises mutation
 * bodies.
 */
class MutationMutex {
    class Mutator(val priority: MutatePriority, val job: CoroutineJob)

    @JvmField
    val mutex: SuspendMutex = MutexFactory.create()

    @JvmField
    val currentMutator = AtomicReference<Mutator>(null)

    companion object {
        /**
         * Installs [mutator] as the current one and cancels the job of the mutator it replaces.
         * Throws if the current mutator has a higher priority.
         */
        @JvmStatic
        fun replaceMutator(owner: MutationMutex, mutator: Mutator) {
            // Retries when another caller swaps the mutator between the read and the
            // compareAndSet.
            while (true) {
                val node = owner.currentMutator.get()
                if (node != null && (mutator.priority.compareTo(node.priority) < 0)) {
                    throw CancellationException("Current mutation had a higher priority")
                }
                if (owner.currentMutator.compareAndSet(node, mutator)) {
                    // Cancels only after the swap succeeds, so exactly the replaced job is
                    // cancelled.
                    node?.job?.cancel(null)
                    return
                }
            }
        }
    }
}
