/*
 * Builds a 101-row table that maps an input x from 0 to 1 onto a curve, then answers queries by
 * linear interpolation between neighbouring rows. The table is filled once, when the object is
 * first used. For each row, bisection finds the parameter t at which one cubic Bezier curve
 * reaches x, and stores the value of a second cubic at that same t. resultFor returns both the
 * interpolated value and the slope of its segment.
 */
package o

import kotlin.math.abs

object FlingCalculator {

    data class FlingResult(val distanceCoefficient: Float, val velocityCoefficient: Float)
    /**
     * Row i holds the curve value for x = i/100; row 100 is pinned to 1.
     */
    private val lookup: FloatArray

    init {
        lookup = FloatArray(101)
        val rowMin = FloatArray(101)

        // the lower bounds of both searches carry over from one row to the next
        var lower = 0f
        var lowerSecond = 0f
        var rowIndex = 0

        while (rowIndex < 100) {
            val x = rowIndex / 100f

            // A bisecting algorithm is used
            var upper = 1f
            do {
                // Midpoint of the current [lower, upper] interval.
                val t = (upper - lower) / 2f + lower
                val intermediateStep = 1f - t
                val weight = t * 3.0f * intermediateStep
                val cube = t * t * t
                // Cubic Bezier from 0 to 1 with inner control values 0.175 and 0.35:
                // weight*((1-t)*p1 + t*p2) expands to 3t(1-t)^2*p1 + 3t^2(1-t)*p2.
                val minAtT = (intermediateStep * 0.175f + t * 0.35000002f) * weight + cube

                // Within 1e-5 of x, t is accepted, and the row stores the value of the other
                // cubic, with control values 0.5 and 1, at the same t.
                if (abs(minAtT - x) < 0.00001) {
                    lookup[rowIndex] = weight * (intermediateStep * 0.5f + t) + cube
                    break
                }

                // The curve rises with t, so a value above x means the root lies in the lower
                // half.
                if (minAtT > x) {
                    upper = t
                } else {
                    lower = t
                }

            } while (true)

            upper = 1f
            do {
                val t = (upper - lowerSecond) / 2f + lowerSecond
                val intermediateStep = 1f - t
                val weight = t * 3.0f * intermediateStep
                val cube = t * t * t
                val maxAtT = (intermediateStep * 0.5f + t) * weight + cube

                if (abs(maxAtT - x) < 0.00001) {
                    rowMin[rowIndex] = weight * (intermediateStep * 0.175f + t * 0.35000002f) + cube
                    break
                }

                if (maxAtT > x) {
                    upper = t
                } else {
                    lowerSecond = t
                }

            } while (true)

            ++rowIndex
        }
        // The loop fills only rows 0 to 99, so the end row is set to exactly 1 here.
        rowMin[100] = 1f
        lookup[100] = rowMin[100]
    }

    /**
     * Natural log of |target|*0.35/friction; a zero target gives negative infinity.
     */
    @JvmStatic
    fun logDecay(target: Float, friction: Float): Double = Math.log((abs(target) * 0.35f).toDouble() / friction)

    /**
     * Expects f from 0 upward; f >= 1 returns (1, 0). For f = 0.255, progress = 25, velocity =
     * (lookup[26] - lookup[25]) / 0.01, and coefficient = lookup[25] + 0.005 * velocity.
     */
    @JvmStatic
    fun resultFor(f: Float): FlingResult {

        var coefficient = lookup.last()
        var velocity = 0f
        val progress = (100 * f).toInt()
        if (progress < 100) {
            val row = progress / 100f
            val nextRow = (progress + 1) / 100f

            val min = lookup[progress]
            val max = lookup[progress + 1]
            velocity = (max - min) / (nextRow - row)
            coefficient = min + (f - row) * velocity
        }
        return FlingResult(coefficient, velocity)
    }
}
