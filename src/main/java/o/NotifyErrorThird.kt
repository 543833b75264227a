/*
 * Calls function with the given throwable and nullable code, returning its result.
 */
package o

object NotifyErrorThird {
    operator fun invoke(
        function: (Throwable, Int?) -> Unit,
        throwable: Throwable,
        code: Int?
    ) = function(throwable, code)
}
