/*
 * Lets a no-argument function forward each call to tracker.onEnd.
 */
package app

class GestureEndCallback internal constructor(
    private val tracker: GestureTracker
) : () -> Unit {
    override fun invoke() {
        tracker.onEnd()
    }
}
