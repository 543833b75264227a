/*
 * Holds three states: value and pending both start at the initial value, and the internal active
 * flag starts false.
 */
package o

class NavigationIcon<S>(initialState: S) {
    @JvmField
    val valueState = StateFactory.create(initialState)
    @JvmField
    val pendingState = StateFactory.create(initialState)
    @JvmField
    internal val activeState = StateFactory.create(false)
}
