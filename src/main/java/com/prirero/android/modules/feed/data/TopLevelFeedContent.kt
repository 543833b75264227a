package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockInfo
import java.io.Serializable

/**
 * Content of a top-level feed post: its author (the title), the channel it was posted in, a video
 * (its image is then the video's preview), the files attached to it, the icon shown beside the
 * author, and the blocks nested under it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class TopLevelFeedContent(
    val channel: String? = null,
    val videoUrl: String? = null,
    val attachments: List<Attachment> = emptyList(),
    val supplementaryIconUrl: String? = null,
    val innerBlocks: List<BlockInfo<*, *>> = emptyList()
) : BlockContent() {

    /** Whether the post shows a video. */
    val isVideoContent: Boolean
        get() = !videoUrl.isNullOrEmpty()

    /** A file attached to a post: its name, its icon and where it is opened from. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Attachment(
        val label: String = "",
        val iconUrl: String? = null,
        val url: String = ""
    ) : Serializable
}
