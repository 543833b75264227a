/*
 * Declares an empty sealed base class that carries no state or behavior.
 */
package o

sealed class SealedBase {
}
