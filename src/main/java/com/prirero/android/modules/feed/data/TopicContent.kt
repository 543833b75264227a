package com.prirero.android.modules.feed.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A topic post of the feed: when it was posted, its text (shown in full or collapsed), and its
 * image with the image's width to height ratio.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TopicContent(
    val time: String? = null,
    val description: String? = null,
    val isShowFullText: Boolean = false,
    val imageUrl: String = "",
    val imageAspectRatio: Double = 0.0
) : TopLevelFeedContent()
