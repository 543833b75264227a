/*
 * Adapts a function to ErrorHandler; invoke and handle both forward the cause to it.
 */
package app

internal class FunctionErrorHandler(private val handler: (Throwable?) -> Unit) : ErrorHandler() {
    override fun invoke(cause: Throwable?) {
        handler(cause)
    }

    override fun handle(cause: Throwable?) {
        handler(cause)
    }
}
