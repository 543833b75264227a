/*
 * Wraps a Runnable as a scheduler task that reports completion to its context even when the block
 * throws.
 */
package o

class ScheduledTask(
    private val block: Runnable,
    submissionTime: Long,
    taskContext: SchedulerTaskContext
) : SchedulerTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.onTaskFinished()
        }
    }
    /**
     * Names the block by class and identity hash, not its own toString.
     */
    override fun toString(): String = "Task[${block::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(block))}, $submissionTime, $taskContext]"
}
