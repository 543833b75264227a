/*
 * Jackson-mapped push token ID holder, defaulting to empty.
 */
package com.prirero.android.pushtoken

import com.fasterxml.jackson.annotation.JsonProperty

data class PushToken(@JsonProperty("pushTokenId") val pushTokenId: String = "")
