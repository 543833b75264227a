/*
 * Computes (obj·(1 + dist·x) + offset·dist)·e^(dist·x); at x = 0 this reduces to obj +
 * offset·dist.
 */
package o

class ScaledExpFunction(private val obj: Double, private val dist: Double, private val offset: Double) : (Any?) -> Any? {
    override fun invoke(a1: Any?): Any? {
        val a = (a1 as Number).toDouble()

        return (obj * (1.0 + dist * a) + offset * dist) * Math.exp(dist * a)
    }
}
