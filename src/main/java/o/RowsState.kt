package o

/** The state of a list of rows: its data once loaded, whether it is loading, and whether a forced reload runs. */
data class RowsState<out T>(
    val data: T? = null,
    val loading: Boolean = false,
    val refreshing: Boolean = false
)
