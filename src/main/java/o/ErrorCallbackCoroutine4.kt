/*
 * Relays an error and optional status code directly to the callback.
 */
package o

internal suspend fun ErrorCallbackCoroutine4(callback: (Throwable, Int?) -> Unit, error: Throwable, code: Int?) {
    callback(error, code);
}
