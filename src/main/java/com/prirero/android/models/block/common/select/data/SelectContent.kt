package com.prirero.android.models.block.common.select.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.prirero.android.models.block.BlockContent

/**
 * A select block: the text shown before a choice is made, the title of the list of choices, and
 * the choices.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SelectContent(
    val placeHolder: String = "",
    val listTitle: String = "",
    val items: List<SelectableContent> = emptyList()
) : BlockContent()
