/*
 * Runs suspending blocks in a RoomDatabase transaction on one executor thread, and wraps the
 * transitions made by a delegate factory. transactionContext gets a thread-bound interceptor
 * through awaitInterceptor and adds a TransactionElement and a thread-local transaction id.
 * withTransaction reuses that context from the caller or builds it, then brackets the block with
 * begin and end calls.
 */
package o

import androidx.room.RoomDatabase
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TransactionHelper(
    private val delegate: Transition.Factory,
    private val queryCallbackExecutor: QueryCallbackExecutor
) : Transition.Factory {
    override fun create(request: Transition.Request): Transition {
        val wrapped = delegate.create(request)
        return TransactionalTransition(wrapped, queryCallbackExecutor)
    }

    companion object {

        /**
         * Executes the specified [block] in a database transaction on the transaction dispatcher.
         * A transaction already running in the calling context is reused, so transactions may be
         * nested.
         *
         * The transaction is marked as successful when [block] returns without throwing.
         *
         * @param block The block of code to execute.
         * @return The value returned by [block].
         */
        @JvmStatic
        suspend fun <R> withTransaction(
            database: RoomDatabase,
            block: suspend () -> R
        ) : R{
            // Use inherited transaction context if available, this allows nested suspending transactions.
            val transactionContext = coroutineContext[TransactionElement.Key]?.transactionDispatcher
                ?: transactionContext(database)
            // Switching to the transaction context puts the block and its begin and end calls on
            // the same executor thread.
            return withContext(transactionContext) {
                // Both branches carry this element: transactionContext adds it, and an inherited
                // context already has it.
                val transactionElement = coroutineContext[TransactionElement.Key]!!
                transactionElement.referenceCount.incrementAndGet()
                try {
                    database.write()
                    // begin directly, or through the callback executor when the database has one
                    val beginExecutor = database.read
                    // With no executor the begin call runs inline; otherwise
                    // BeginTransactionRunnable is handed to database.read.
                    if (beginExecutor == null) {
                        database.RemoteActionCompatParcelizer()
                    } else {
                        beginExecutor.execute(BeginTransactionRunnable(database))
                    }
                    try{
                        // If block throws, setTransactionSuccessful is skipped but the end call
                        // below still runs, so the transaction ends without success.
                        val result = block()
                        database.AudioAttributesImplApi21Parcelizer_2.writableDatabase.setTransactionSuccessful()
                        result
                    }finally{
                        val endExecutor = database.read
                        if (endExecutor == null) {
                            database.read()
                        } else {
                            endExecutor.execute(EndTransactionRunnable(database))
                        }
                    }
                } finally {
                    transactionElement.release()
                }
            }
        }

        @JvmStatic
        suspend fun transactionContext(database: RoomDatabase): CoroutineContext {
            // Each new transaction context gets a fresh task, which is released when the caller's
            // SuspendTask element completes, if the context has one.
            val transactionDispatcher = TaskFactory.create(null)
            coroutineContext[SuspendTask.Key]?.invokeOnCompletion {
                transactionDispatcher.release(null)
            }

            val transactionExecutor = database.transactionExecutor

            // The interceptor comes first, then a TransactionElement holding the task and
            // interceptor, then a thread-local id set to the task's identity hash.
            return awaitInterceptor(transactionExecutor, transactionDispatcher).run {
                plus(TransactionElement(transactionDispatcher, this))
                        .plus(
                            database.suspendingTransactionId.asContextElement(System.identityHashCode(transactionDispatcher))
                        )
            }
        }

        @JvmStatic
        private suspend fun awaitInterceptor(executor: Executor, database: SuspendTask) : ContinuationInterceptor {
            // Suspends until the executor actually starts the job, so the caller only proceeds
            // once a thread is held.
            return suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation {
                    database.release(null)
                }
                try {
                    executor.execute {
                        // runBlocking gives this thread an event loop whose interceptor is handed
                        // back to the caller; run() is then called on the task.
                        runBlocking(EmptyCoroutineContext) {
                            continuation.resume(coroutineContext[ContinuationInterceptor]!!)
                            database.run()
                        }
                    }
                } catch (ex: RejectedExecutionException) {
                    // A rejected job becomes cancellation with an IllegalStateException wrapping
                    // the rejection.
                    continuation.cancel(
                        IllegalStateException(
                            "Unable to acquire a thread to perform the database transaction.",
                            ex
                        )
                    )
                }
            }
        }
    }
}
