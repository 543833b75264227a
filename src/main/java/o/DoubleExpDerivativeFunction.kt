/*
 * Evaluates the derivative of d1·e^(e1·x) + d2·e^(e2·x) at x; an argument that is not a Number
 * fails the cast.
 */
package o

class DoubleExpDerivativeFunction(private val d1: Double, private val e1: Double,private val d2: Double, private val e2: Double) : (Any?) -> Any? {
    override fun invoke(a1: Any?): Any? {
        val a = (a1 as Number).toDouble()

        return d1 * e1 * Math.exp(e1 * a) + d2 * e2 * Math.exp(e2 * a)
    }
}
