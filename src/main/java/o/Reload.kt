package o

/** Screen event asking to reload the scheduled notifications. */
object Reload : ScreenEvent()
