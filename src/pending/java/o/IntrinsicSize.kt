/*
 * Declares a modifier element that draws into a content draw scope. It also holds a resolver that
 * completes a future once all of a list of start futures finish, racing that against a scheduled
 * timeout.
 */
package o

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

public interface IntrinsicSize : ModifierChain.Element {
    public fun draw(drawScope: ContentDrawScope): Unit
    public class SurfaceListResolver(public val startFutures: List<*>, public val scheduler: ScheduledExecutorService, public val executor: Executor, public val timeoutMs: Long, isStarted: Boolean) : CallbackToFutureAdapter.Resolver<Any?> {
        // This field holds the flag passed in.
        public val isStarted: Boolean = isStarted

        public override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
            val futureCombiner = FutureUtils.whenAll(this.startFutures)
            // The timeout task gets the combined future and the completer, so it can act if the
            // futures are still pending after timeoutMs.
            val timeoutFuture = this.scheduler.schedule(PaddingRunnable(this.executor, futureCombiner, completer, this.timeoutMs), this.timeoutMs, TimeUnit.MILLISECONDS)
            val futureCallback = PaddingCallback(futureCombiner)
            val outputFuture = completer.read
            outputFuture?.addListener(futureCallback, this.executor)
            // The timeout handle is passed to the success callback together with the completer and
            // the flag.
            FutureUtils.addCallback(futureCombiner, SetTextFuture(this.isStarted, completer, timeoutFuture), this.executor)
            // CallbackToFutureAdapter uses the returned object as the future's debug label.
            return "surfaceList"
        }
    }

}
