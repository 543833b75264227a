/*
 * Contract that, from a start vector and a change vector, yields the value or change at a time, a
 * duration, an end value and a threshold.
 */
package o

import androidx.compose.animation.core.AnimationVector

interface TwoWayInterpolator<V : AnimationVector> {
    fun valueAtTime(time: Long, start: V, change: V): V

    fun changeAtTime(time: Long, start: V, change: V): V

    fun durationFor(start: V, change: V): Long

    fun threshold(): Float

    fun endValue(start: V, change: V): V
}
