/*
 * Forwards each move's delta, as its packedValue, to tracker.onMove, ignoring the change argument.
 */
package app

class GestureMoveCallback internal constructor(
    private val tracker: GestureTracker
) : (PointerInput.Change, PointerOffset) -> Unit {
    override fun invoke(change: PointerInput.Change, delta: PointerOffset) {
        tracker.onMove(delta.packedValue)
    }
}
