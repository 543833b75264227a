package com.prirero.android.services.gcm.content

import java.io.Serializable

/** Title and body of a message shown as a system notification. */
class MessageInfo : Serializable {
    var title: String? = null
    var body: String? = null
}
