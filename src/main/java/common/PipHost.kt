package common

/** A call screen's activity that can shrink into a picture-in-picture window. */
interface PipHost {
    fun enterPip()
}
