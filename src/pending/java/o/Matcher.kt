package o

/**
 * A Provider that can also test each item for a match.
 */
interface Matcher<T> : Provider<T> {
    /**
     * Returns whether [item] matches.
     */
    fun matches(item: T): Boolean
}
