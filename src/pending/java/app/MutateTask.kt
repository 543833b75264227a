/*
 * Runs a suspend function as a mutation. It installs a mutator for the caller's job, which cancels
 * any current mutator of equal or lower priority, and then runs the function under the mutex.
 */
package app

import androidx.compose.animation.core.MutatePriority

class MutateTask(private val priority: MutatePriority, private val mutationMutex: MutationMutex, private val function: suspend () -> Any?) {
    suspend fun invokeSuspend(scope: TaskScope): Any? {
        val element = scope.coroutineContext[CoroutineJob.Key]!!
        val mutator = MutationMutex.Mutator(priority, element as CoroutineJob)
        MutationMutex.replaceMutator(mutationMutex, mutator)
        val mutex = mutationMutex.mutex
        mutex.lock(null)
        try {
            try {
                return function()
            } finally {
                // Clears the mutator only while it is still current, so a newer mutator that
                // replaced it is kept.
                mutationMutex.currentMutator.compareAndSet(mutator, null)
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
