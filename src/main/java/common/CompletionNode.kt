package common

/** A handler invoked once when the job it watches completes, with the failure cause or null. */
internal abstract class CompletionNode {
    abstract fun invoke(cause: Throwable?)
}
