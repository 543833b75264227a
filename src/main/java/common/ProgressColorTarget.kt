package common

/** A progress display whose track and progress colours a theme sets. */
interface ProgressColorTarget {
    fun setBackgroundColor(color: Int)
    fun setProgressColor(color: Int)
}
