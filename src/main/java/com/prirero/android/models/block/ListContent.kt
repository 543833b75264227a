package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A list block: its title and the text of the button on its right. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ListContent(val rightButtonText: String = "") : BlockContent()
