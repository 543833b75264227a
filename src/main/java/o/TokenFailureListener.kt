/*
 * Turns a failed token task into a coroutine failure: any exception resumes the continuation with
 * an IllegalArgumentException and discards the original.
 */
package o

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class TokenFailureListener(private val continuation: Continuation<String>) : OnFailureListener {
    override fun onFailure(ignored: Exception) {
        continuation.resumeWithException(IllegalArgumentException("Impossible to retrieve fcm token"))
    }
}
