package com.prirero.android.models.block.common

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.prirero.android.models.block.BlockContent

/**
 * An attachment block: the picked file's url (once uploaded), the icons of its gallery and camera
 * buttons, the media types it takes, the longest video (seconds) and the labels of its remove
 * button (photo- and video-specific ones falling back to the generic one).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AttachmentContent(
    var url: String? = null,
    val galleryIconUrl: String = "",
    val cameraIconUrl: String = "",
    val supportedTypes: ArrayList<String> = arrayListOf(),
    val videoMaxLength: Int = 0,
    val removeLabel: String = "",
    val removePhotoLabel: String = "",
    val removeVideoLabel: String = ""
) : BlockContent()
