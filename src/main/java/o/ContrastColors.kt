/*
 * Maps each row render type to the contrast-mode colors its views use, keyed by role names such as
 * background, title, subtitle and divider. colorsFor builds a new map on each call with a when
 * over the render type. Several types share identical palettes, two types fall back to a shared
 * default set, and any other type gets an empty map.
 */
package o

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.navdoc.RowRenderType

import kotlin.jvm.JvmStatic

object ContrastColors {

    @JvmStatic
    fun colorsFor(rowRenderType: RowRenderType): Map<String, ContrastModeColor> {
        val colorMap = when (rowRenderType) {
            RowRenderType.TextRowApi -> hashMapOf(
                "background" to ContrastModeColor.Background3,
                "title" to ContrastModeColor.Foreground1,
                "subtitle" to ContrastModeColor.Foreground2
            )
            RowRenderType.ConversationRow -> hashMapOf(
                "background" to ContrastModeColor.Background2
            )
            RowRenderType.ConversationMessageRow -> hashMapOf(
                "background" to ContrastModeColor.Background3,
                "title" to ContrastModeColor.Foreground1
            )
            RowRenderType.SponsorRow -> hashMapOf(
                "background" to ContrastModeColor.Background3,
                "title" to ContrastModeColor.Foreground1
            )
            RowRenderType.SpotManNewProfileRow -> hashMapOf(
                "background" to ContrastModeColor.Background4,
                "title" to ContrastModeColor.Foreground1,
                "subtitle" to ContrastModeColor.Foreground2
            )
            RowRenderType.SpotManSectionHeaderRow,
            RowRenderType.PersonRow -> hashMapOf(
                "background" to ContrastModeColor.Background4,
                "title" to ContrastModeColor.Foreground1,
                "subtitle" to ContrastModeColor.Foreground2
            )
            // Only these two types get a "divider" entry, so looking up "divider" for any other
            // type returns null.
            RowRenderType.SpotManItemRow,
            RowRenderType.SyncRow -> defaultColors()
            else -> emptyMap()
        }

        return colorMap
    }

    /**
     * Built anew on every call, so no map instance is shared between results. Its subtitle uses
     * Foreground1, unlike the Foreground2 used by the other palettes that set a subtitle.
     */
    private fun defaultColors() = hashMapOf(
        "title" to ContrastModeColor.Foreground1,
        "subtitle" to ContrastModeColor.Foreground1,
        "background" to ContrastModeColor.Background4,
        "divider" to ContrastModeColor.Background3
    )
}
