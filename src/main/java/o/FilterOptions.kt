package o

/**
 * The options of an agenda filter endpoint: each filter key to its option values.
 */
data class FilterOptions(val options: Map<String, List<Any?>>)
