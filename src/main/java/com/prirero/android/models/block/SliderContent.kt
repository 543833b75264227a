package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** A slider block's content: only its title. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SliderContent : BlockContent()
