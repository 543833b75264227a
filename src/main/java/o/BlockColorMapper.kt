/*
 * Maps a block type to its color roles; each listed type gets a single "background" entry, and any
 * other type gets an empty map.
 */
package o

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.block.BlockType

object BlockColorMapper {

    fun colorsFor(type: BlockType): Map<String, ContrastModeColor> {
        return when (type) {
            BlockType.LIST_HEADER -> mapOf("background" to ContrastModeColor.Background3)
            BlockType.TEXT -> mapOf("background" to ContrastModeColor.Background3)
            // EDIT_TEXT is the only type given Background4, so colorsFor(EDIT_TEXT)["background"]
            // is Background4.
            BlockType.EDIT_TEXT -> mapOf("background" to ContrastModeColor.Background4)
            BlockType.FEED_INLINE -> mapOf("background" to ContrastModeColor.Background1)
            BlockType.SELECT -> mapOf("background" to ContrastModeColor.Background3)
            else -> emptyMap()
        }
    }

}
