package o

/**
 * The filter options of a list, and the filters chosen for it: each filter key to its values.
 */
typealias FilterOptions = Filters
