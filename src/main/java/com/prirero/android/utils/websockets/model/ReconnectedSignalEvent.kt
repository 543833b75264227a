/*
 * Event data class whose type is always "reconnected", carrying the script path.
 */
package com.prirero.android.utils.websockets.model

data class ReconnectedSignalEvent(
    val reconnectedAppScriptPath: String
) : SignalEvent("reconnected", reconnectedAppScriptPath)
