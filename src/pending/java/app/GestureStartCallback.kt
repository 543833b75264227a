/*
 * Forwards the start offset, as its packedValue, to tracker.onStart.
 */
package app

class GestureStartCallback internal constructor(
    private val tracker: GestureTracker
) : (PointerOffset) -> Unit {
    override fun invoke(offset: PointerOffset) {
        tracker.onStart(offset.packedValue)
    }
}
