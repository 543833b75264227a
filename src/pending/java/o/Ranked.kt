/*
 * Base for items ordered by their pattern's weight; isBefore is false whenever either pattern is
 * null, and toString shows the class name and identity hash.
 */
package o

abstract class Ranked {
    abstract val pattern : EmptyAccessPattern<*>?
    abstract fun evaluate(layoutState: Any?): Any?

    fun isBefore(other: Ranked): Boolean {
        val thizPattern = pattern ?: return false
        val otherPattern = other.pattern ?: return false

        return thizPattern.weight() < otherPattern.weight()
    }

    override fun toString(): String {
        return "${javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
    }
}
