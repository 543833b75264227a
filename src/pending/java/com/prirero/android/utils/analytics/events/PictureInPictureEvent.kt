/*
 * Declares an analytics event whose State enum gives picture-in-picture modes as strings.
 */
package com.prirero.android.utils.analytics.events

import common.BaseEvent

class PictureInPictureEvent protected constructor() : BaseEvent(null) {

    enum class State(val value: String) {
        ACTIVE("active"),
        THEATRE("theatre")
    }

}
