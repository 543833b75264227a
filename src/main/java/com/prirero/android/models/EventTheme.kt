package com.prirero.android.models

import com.fasterxml.jackson.databind.JsonNode

/**
 * An event's theme document: style objects keyed by nav name, "default" applying to every nav
 * without its own. Bundled themes come from the app's assets.
 */
class EventTheme(val root: JsonNode, private val bundled: Boolean) {

    fun isBundled(): Boolean = bundled

    fun getDefault(): JsonNode = root.path("default")

    fun getNav(name: String): JsonNode {
        val nav = root.path(name)
        return if (nav.isObject) nav else getDefault()
    }
}
