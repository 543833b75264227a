/*
 * Computes (e1 + e2·t)·e^(d1·t) + d2, so d1 is the rate and d2 an offset; t = 0 yields e1 + d2.
 */
package o

class ExpPolynomialFunction(private val e1: Double, private val e2: Double,private val d1: Double, private val d2: Double) : (Any?) -> Any? {
    override fun invoke(tp1: Any?): Any? {
        val t = (tp1 as Number).toDouble()

        return (e1 + t * e2) * Math.exp(d1 * t) + d2
    }
}
