/*
 * Contract for an Int counter that can be read and reset.
 */
package o

interface ResettableCounter {
    fun count(): Int
    fun reset()
}
