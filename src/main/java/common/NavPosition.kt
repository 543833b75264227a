package common

/**
 * Where a navigation entry stands (NavDirectionsType.NavDirectionInfo.position). The first commit
 * names no position value, so none is listed yet.
 */
enum class NavPosition
