/*
 * Hands the throwable and its optional code directly to function, returning its result.
 */
package o

object NotifyErrorSecond {
    operator fun invoke(
        function: (Throwable, Int?) -> Unit,
        throwable: Throwable,
        code: Int?
    ) = function(throwable, code)
}
