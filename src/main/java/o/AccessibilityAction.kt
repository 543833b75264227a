package o

/**
 * An accessibility action with an optional label.
 *
 * @param label the label of the action
 * @param action the function run for this action, returning whether it succeeded
 */
data class AccessibilityAction<T : Function<Boolean>>(val label: String?, val action: T?)
