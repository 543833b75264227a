package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.LinkedText

/**
 * An inline feed block: its author (avatar, name as title), time, message with links, an image or
 * video, its nesting level (1 at top), the nested blocks shown under it and the page before them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InlineContent(
    val level: Int = 1,
    val avatarUrl: String? = null,
    val time: String? = null,
    val message: String? = null,
    val imageUrl: String = "",
    val videoUrl: String? = null,
    val imageAspectRatio: Double = 0.0,
    val links: List<LinkedText> = emptyList(),
    val previousPage: String = "",
    val inlineBlocks: MutableList<BlockInfo<*, *>> = mutableListOf()
) : BlockContent() {

    /** Whether the block shows a video (its image is then the video's preview). */
    val isVideoContent: Boolean
        get() = !videoUrl.isNullOrEmpty()
}
