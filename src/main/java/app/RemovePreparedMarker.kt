/*
 * Exposes a single REMOVE_PREPARED marker as a static Java field.
 */
package app

object RemovePreparedMarker {
    @JvmField
    val marker: Any = Marker("REMOVE_PREPARED")
}
