package app

/** A source of step counts; its answers come back through a ValueCallback. */
interface StepDataProvider {
    /** Gets exactly one of the two: the step count, or why it could not be read. */
    interface ValueCallback {
        fun onValueReady(result: Int)
        fun onValueError(errorMessage: String?)
    }
}
