/*
 * Wraps a map from string keys to lists of string values.
 */
package o

data class Filters(
    val filters: Map<String, List<String>>
)
