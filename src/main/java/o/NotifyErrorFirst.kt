/*
 * Forwards the throwable and nullable code unchanged to function, returning its result.
 */
package o

object NotifyErrorFirst {
    operator fun invoke(
        function: (Throwable, Int?) -> Unit,
        throwable: Throwable,
        code: Int?
    ) = function(throwable, code)
}
