package common

/**
 * Marker for a value that has not been set yet.
 */
@Suppress("PrivatePropertyName") @JvmField
val UNINITIALIZED: NamedMarker = NamedMarker("UNINITIALIZED")

/**
 * Marker that stands for a null value.
 */
@Suppress("PrivatePropertyName") @JvmField
val NULL: NamedMarker = NamedMarker("NULL")

/**
 * Marker for a finished state.
 */
@JvmField
@Suppress("PrivatePropertyName")
val DONE: NamedMarker = NamedMarker("DONE")
