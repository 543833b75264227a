/*
 * Abstract base whose subclasses supply a single Long through value().
 */
package o

abstract class LongValueProvider {
    abstract fun value():Long
}
