package common

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes [continuation] with [Unit] once the node is invoked.
 */
internal class ResumeNode(
    private val continuation: Continuation<Unit>
) : CompletionNode() {
    
    /**
     * The cause is ignored, so even a failure resumes normally.
     */
    override fun invoke(cause: Throwable?) { continuation.resume(Unit) }
}
