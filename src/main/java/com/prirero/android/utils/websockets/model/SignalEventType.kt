package com.prirero.android.utils.websockets.model

/** The kinds of websocket events an app script can listen to; any other name is UNKNOWN. */
enum class SignalEventType(val type: String) {
    RECONNECTED("reconnected"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun fromString(type: String?): SignalEventType = values().firstOrNull { it.type == type } ?: UNKNOWN
    }
}
