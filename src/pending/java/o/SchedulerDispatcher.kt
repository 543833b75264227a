/*
 * Coroutine dispatcher that runs tasks on a CoroutineScheduler built from a core pool size, a
 * maximum pool size, a keep-alive time and a name. The public constructor takes the pool sizes
 * from SchedulerDefaults and uses the name "DefaultDispatcher". It then chains through a private
 * constructor that adds the default keep-alive time. Tasks that the scheduler rejects are handed
 * to FallbackExecutor.
 */
package o

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class SchedulerDispatcher private constructor(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String

) : ExecutorDispatcher() {

    constructor() : this(
        corePoolSize = SchedulerDefaults.corePoolSize,
        maxPoolSize = SchedulerDefaults.maxPoolSize,
        schedulerName = "DefaultDispatcher"
    )

    private constructor(
        corePoolSize: Int,
        maxPoolSize: Int,
        schedulerName: String
    ) : this(corePoolSize, maxPoolSize, SchedulerDefaults.idleWorkerKeepAliveNs, schedulerName)

    /**
     * Created once per instance and used by every dispatch; close() shuts it down.
     */
    internal var scheduler: CoroutineScheduler = CoroutineScheduler(
        corePoolSize,
        maxPoolSize,
        idleWorkerKeepAliveNs,
        schedulerName
    )

    final override fun dispatch(context: CoroutineContext, runnable: Runnable) {
        try {
            scheduler.dispatch(runnable)
        } catch (e: RejectedExecutionException) {
            // The scheduler no longer accepts tasks; hand the task to the fallback executor.
            FallbackExecutor.instance.dispatch(context, runnable)
        }
    }

    final override fun dispatchYield(context: CoroutineContext, runnable: Runnable) {
        try {
            // Here tailDispatch = true asks the scheduler to queue the task at the tail instead of
            // running it next. A rejected task falls back the same way dispatch does.
            scheduler.dispatch(runnable, tailDispatch = true)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.instance.dispatchYield(context, runnable)
        }
    }
    override fun close() {
        scheduler.close()
    }
    override fun toString(): String {
        return super.toString() + "[scheduler = $scheduler]"
    }

}
