/*
 * Receives values one at a time through a suspending emit; because the type is contravariant, a
 * collector of a supertype accepts subtypes.
 */
package o

interface Collector<in T> {
    suspend fun emit(value: T)
}
