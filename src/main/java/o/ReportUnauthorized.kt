/*
 * Reports a fixed 401 failure as an IllegalArgumentException with a JSON body.
 */
package o

internal suspend fun reportUnauthorized(callback: (Throwable, Int?) -> Unit) {
    callback(IllegalArgumentException("{\"error_code\":401}"), 401);
}
