package common

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] with the job's final state once the node is invoked:
 * with the failure's cause if the job failed, else with the unboxed value.
 */
internal class AwaitResultNode<in T>(
    private val continuation: ResumableContinuation<T>
) : CompletionNode() {
    /**
     * The cause argument is ignored; the outcome comes from the job's own state.
     */
    override fun invoke(cause: Throwable?) {
        val currentJob = job
        // Loops until the state is no longer a pending operation.
        while (true) {
            val state = currentJob._state
            if (state !is PendingOperation) {
                StateChecks.check()
                if (state is FailedState) {
                    // Throws the failure's stored cause, not the invoke argument.
                    continuation.resumeWithException(state.cause)
                    return
                }
                @Suppress("UNCHECKED_CAST")
                continuation.resume(StateValues.unbox(state) as T)
                return
            }
            // Let the pending operation finish before reading the state again
            state.perform(currentJob)
        }
    }
}
