package o

/** Calls finish on the hosting activity to close this screen */
internal class FinishActivityAction(
    private val activity: DiagnosticsActivity
) : () -> Unit {
    /**
     * Closes this screen by finishing the given activity.
     */
    override fun invoke() {
        activity.finish()
    }
}
