/*
 * Models camera states as a closed set of two singletons and two classes each holding a pair of
 * Long values.
 */
package app

sealed class CameraInfo {
    object Idle : CameraInfo()

    object Closed : CameraInfo()

    class Range(val start: Long, val end: Long) : CameraInfo()

    class Bounds(val min: Long, val max: Long) : CameraInfo()
}
