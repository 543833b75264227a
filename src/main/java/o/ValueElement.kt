/*
 * Holds a private name and a nullable value; the data-class equality, hashing and toString use
 * both.
 */
package o

data class ValueElement(private val name: String, private val value: Any?)
