package com.prirero.android.utils.websockets.model

import com.fasterxml.jackson.annotation.JsonProperty

/** Sends [signal] (a map with its own "type") to the node, which passes it to the registered sockets. */
class SendSignalMessage(@get:JsonProperty("signal") val signal: Map<String, Any>) : WebSocketMessage() {
    override fun getType(): String = "sendSignal"
}
