package o

/** Called once the agenda's filters have loaded, to go on with what waited for them. */
fun interface NarrowingCallback {
    fun call()
}
