package common

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineNameElement protected constructor() : AbstractCoroutineContextElement(Key) {

    companion object Key : CoroutineContext.Key<CoroutineNameElement>

    /**
     * Coroutine name.
     */
    @JvmField
    var name: String? = null

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "CoroutineName($name)"

    /**
     * Two elements are equal whenever their names are equal, including two null names.
     */
    override fun equals(other: Any?): Boolean =
            this === other || other is CoroutineNameElement &&
                    name == other.name
    /**
     * A null name hashes to zero.
     */
    override fun hashCode(): Int = name.hashCode()
}
