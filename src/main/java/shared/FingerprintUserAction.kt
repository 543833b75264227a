package shared

import o.ServiceLocator
import java.util.concurrent.Executor

/**
 * A recognised finger unlocks like the right code: the attempt count starts again, the prompt
 * closes and the lock screen under it is dismissed.
 */
class FingerprintUserAction(private val executor: Executor, private val host: FingerprintContract.FingerprintView) {
    fun onUserAction() {
        executor.execute {
            ServiceLocator.sharedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply()
            host.hide()
            (host.getParentView() as? LockContract.LockView)?.dismiss { }
        }
    }
}
