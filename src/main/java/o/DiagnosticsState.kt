package o

/** Whether the diagnostics password was given in this process: later triggers open the screen at once. */
class DiagnosticsState {
    var isSignedIn = false

    companion object {
        @JvmField
        val instance = DiagnosticsState()
    }
}
