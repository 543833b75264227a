package o

/** The app lock's process-wide state: whether the next lock check is skipped. */
class AppLockState private constructor() {
    @JvmField
    var skipLockCheck = false

    companion object {
        private val instance = AppLockState()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun create() = instance
    }
}
