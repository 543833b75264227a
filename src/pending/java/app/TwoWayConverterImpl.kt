/*
 * Holds the two given functions that convert values to and from animation vectors.
 */
package app

internal class TwoWayConverterImpl<T, V : AnimationVector>(
    override val convertToVector: (T) -> V,
    override val convertFromVector: (V) -> T
) : TwoWayConverter<T, V>
