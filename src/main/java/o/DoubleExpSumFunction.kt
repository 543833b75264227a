/*
 * Evaluates d1·e^(e1·x) + d2·e^(e2·x) + const; for example, x = 0 gives d1 + d2 + const.
 */
package o

class DoubleExpSumFunction(private val d1: Double, private val e1: Double,private val d2: Double, private val e2: Double,private val const: Double) : (Any?) -> Any? {
    override fun invoke(a1: Any?): Any? {
        val a = (a1 as Number).toDouble()

        return d1 * Math.exp(e1 * a) + d2 * Math.exp(e2 * a) + const
    }
}
