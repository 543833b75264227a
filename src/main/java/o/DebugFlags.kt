package o

/**
 * Whether the JVM runs this code with assertions enabled (-ea).
 */
object DebugFlags {
    private val enabled: Boolean = DebugFlags::class.java.desiredAssertionStatus()

    @JvmStatic
    fun assertionsEnabled(): Boolean = enabled
}
