package com.pspdfkit.framework

/**
 * Thumbnail bar sizes from the theme. With a fixed height each thumbnail keeps its page's aspect
 * ratio; otherwise every thumbnail is thumbnailWidth by thumbnailHeight.
 */
class ThumbnailBarThemeConfiguration(
    val thumbnailWidth: Float,
    val thumbnailHeight: Float,
    val isHeightFixed: Boolean,
)
