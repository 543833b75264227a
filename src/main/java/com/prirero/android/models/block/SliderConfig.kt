package com.prirero.android.models.block

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** How a slider moves by itself: the time between pages, or null not to slide by itself. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SliderConfig(val autoSlidingMillis: Long? = null)
