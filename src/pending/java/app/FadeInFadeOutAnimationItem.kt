/*
 * Pairs a key with a transition function that takes a BorderDrawScope drawing function, a scope
 * and an Int. Two items are equal only when both the key and the transition are equal.
 */
package app

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

internal class FadeInFadeOutAnimationItem<T>(val key: T,
                                 internal val transition: Function3<Function2<BorderDrawScope, Int, Unit>, BorderDrawScope, Int, Unit>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FadeInFadeOutAnimationItem<*>) return false

        if (key != other.key) return false
        if (transition != other.transition) return false

        return true
    }

    override fun hashCode(): Int {
        // A null key contributes 0, so the hash then equals the transition's hash.
        return (key?.hashCode() ?: 0) * 31 + transition.hashCode()
    }

    override fun toString(): String {
        return "FadeInFadeOutAnimationItem(key=$key, transition=$transition)"
    }
}
