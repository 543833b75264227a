package o

/**
 * represents the current state of a view
 * [data] holds the data to display
 * [error] holds an error message
 * [loading] and [refreshing] tell whether data is being loaded or refreshed
 */
data class ViewState<out T> private constructor(
        val data: T?,
        val error: String?,
        val loading: Boolean,
        val refreshing: Boolean) {

    /**
     * Callers of this constructor always get refreshing = false; only the private constructor sets
     * it.
     */
    constructor(data: T? = null, error: String? = null, loading: Boolean = false) : this(data, error, loading, false)
}
