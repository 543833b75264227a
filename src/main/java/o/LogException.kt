package o

/** Logs this exception through the app log, with its message. */
fun Throwable.logException() {
    common.Logger.logException(this, message ?: javaClass.simpleName)
}
