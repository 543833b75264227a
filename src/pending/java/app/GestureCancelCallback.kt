/*
 * Lets a no-argument function forward each call to tracker.onCancel.
 */
package app

class GestureCancelCallback internal constructor(
    private val tracker: GestureTracker
) : () -> Unit {
    override fun invoke() {
        tracker.onCancel()
    }
}
