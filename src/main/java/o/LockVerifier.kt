package o

/** Whether the app lock is set, so changing an event's code can warn that the app lock stays. */
class LockVerifier private constructor() {
    fun isEnabled(): Boolean = ServiceLocator.lockDataRepository().lockUserData != null

    companion object {
        private val INSTANCE = LockVerifier()

        @JvmStatic
        fun getInstance(): LockVerifier = INSTANCE
    }
}
