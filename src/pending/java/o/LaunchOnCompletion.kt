/*
 * When completion or cancellation is reported, it passes block and scope to job.launchWith, but
 * only if scope is still active. The cause is ignored in both paths.
 */
package o

internal class LaunchOnCompletion<T, R>(
    private val scope: ResultScope<R>,
    private val block: suspend T.() -> R
) : CompletionCallback() {

    override fun invoke(cause: Throwable?) {
        if (scope.isActive) {
            job.launchWith(scope, block)
        }
    }

    override fun onCancelled(cause: Throwable?) {
        if (scope.isActive) {
            job.launchWith(scope, block)
        }
    }
}
