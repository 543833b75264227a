package o

/**
 * Whether the app is on screen: the activity sets it when it resumes and clears it when it pauses
 * (not for a configuration change); background jobs read it before choosing how to notify.
 */
object AppVisibility {
    @Volatile
    private var inForeground = false

    @JvmStatic
    fun setInForeground(inForeground: Boolean) {
        this.inForeground = inForeground
    }

    @JvmStatic
    fun isAppVisible(): Boolean = inForeground
}
