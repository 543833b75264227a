/*
 * Inline value wrapper around a float multiplier; None holds a zero multiplier.
 */
package o

@kotlin.jvm.JvmInline
value class BaselineShift(val multiplier: Float) {
	companion object {
		val None = BaselineShift(0.0f)
	}
}
