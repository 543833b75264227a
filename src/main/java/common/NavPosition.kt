package common

/**
 * Where a navigation entry stands (NavDirectionsType.NavDirectionInfo.position). No code names a
 * position value, so none is listed.
 */
enum class NavPosition
