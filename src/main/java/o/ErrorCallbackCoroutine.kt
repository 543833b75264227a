/*
 * Passes an error and its optional status code straight to the callback.
 */
package o

internal suspend fun ErrorCallbackCoroutine(callback: (Throwable, Int?) -> Unit, error: Throwable, code: Int?) {
    callback(error, code);
}
