/*
 * Wraps a single Action so it can be passed around and read as a plain Java field.
 */
package o

internal class ActionHolder(@JvmField val action: Action)
