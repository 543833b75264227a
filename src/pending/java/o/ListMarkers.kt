/*
 * Provides two named sentinel symbols, and an unwrap that returns a Wrapper's entry or else casts
 * the value, null included, to Entry.
 */
package o

public object ListMarkers {
    @JvmStatic
    public val conditionFalse: Any = NamedSymbol("CONDITION_FALSE")

    @JvmStatic
    public val listEmpty: Any = NamedSymbol("LIST_EMPTY")

    @JvmStatic
    public fun unwrap(value: Any?): Entry? {
        val wrapper = value as? Wrapper
        return if (wrapper == null) value as Entry? else wrapper.wrapped
    }
}
