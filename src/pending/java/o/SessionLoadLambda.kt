package o

import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SessionLoadLambda(
    private val bound: Long,
    private val viewModel: VirtualSessionViewModel
) {
    /**
     * bound must be zero or more, because a negative bound leaves the range empty and random()
     * throws.
     */
    suspend fun invoke() {
        // Wait a random time between 0 and bound milliseconds before loading
        delay((0..bound).random())

        // Waits a random time of up to bound milliseconds, then fetches the live stream on the
        // params' context. On success it records the session for crash reports, copies its
        // moderation flag and stores it.
        val params = viewModel.liveStreamParams
        val key = viewModel.sessionKey
        val call = withContext(params.context) {
            LiveStreamGetCall(params = params, key = key)()
        }

        // Any result other than success is ignored, and nothing is stored.
        if (call is NetworkResult.Success) {
            val session = call.data
            CrashReporter.start().core.customKeys.put("session", session.toString())
            viewModel.qnaModerationEnabled = session.qnaModerationEnabled

            viewModel.sessionStore.store(session)
        }
    }
}
