package o

import app.LockCredentials

/** The app lock's properties and user lock as LockController reads them, over the app-lock repository. */
class AppLockPaths(private val repository: AppLockRepository) : LockDataSource {

    override fun addListener(listener: LockDataSource.Listener) {
        repository.loadLockProperties { listener.onLockPropertiesChanged(it) }
    }

    override fun getLockUserData(): LockCredentials? = repository.lockUserData

    override fun saveLockUserData(lockUserData: LockCredentials, callback: LockDataSource.Callback) {
        repository.saveLockUserData(lockUserData, object : AppLockRepository.Callback<LockCredentials> {
            override fun onResult(value: LockCredentials) {}
            override fun onComplete() = callback.run()
        })
    }
}
