package com.prirero.android.models

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockType
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RowRenderType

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

    /** The style of [navDoc]'s screen, keyed by its type name (such as "sessionslist_nav"). */
    fun getNav(navDoc: NavDoc?): JsonNode = getNav(navDoc?.type.orEmpty())

    /**
     * The style of a block kind (keyed by its type string), overridden by the nav's directives for
     * that kind and then by the block's own theme.
     */
    fun getBlock(type: BlockType, navDirectives: JsonNode?, blockOverrides: JsonNode?): JsonNode =
        Themer.mergeAll(listOfNotNull(root.path(type.typeString), navDirectives?.path(type.typeString), blockOverrides))
            ?: MissingNode.getInstance()

    /**
     * The style of a row type (keyed by its row type string), overridden by the nav's directives
     * for that row type and then by the document's row theme override.
     */
    fun getRow(type: RowRenderType?, navDirectives: JsonNode?, rowOverrides: JsonNode?): JsonNode =
        Themer.mergeAll(listOfNotNull(type?.let { root.path(it.rowType) }, type?.let { navDirectives?.path(it.rowType) }, rowOverrides))
            ?: MissingNode.getInstance()
}
