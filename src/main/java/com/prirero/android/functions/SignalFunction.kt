/*
 * Dispatches a named signal operation, taken from the function's parameters, onto the shared
 * web-socket manager. The "name" parameter picks one of five branches: add or remove a signal
 * listener, add or remove a reconnected-event listener, or send a signal map. An added signal
 * listener forwards each received signal as a local broadcast carrying the signal and the listener
 * id. A branch whose required parameters are missing does nothing, and any exception is logged
 * instead of thrown.
 */
package com.prirero.android.functions

import android.content.Intent
import androidx.fragment.app.Fragment
import com.prirero.android.utils.websockets.model.ReconnectedSignalEvent
import com.prirero.android.utils.websockets.model.SignalEventType
import o.ServiceLocator as AppServices
import o.ServiceLocator
import o.Logger
import o.AppWebSocketListener.SignalListener
import java.io.Serializable

class SignalFunction : PrireRoFunction() {

    /**
     * These strings are matched against the "name" parameter and also serve as parameter keys and
     * broadcast-data keys, so renaming one changes what callers must send or read.
     */
    private var sendSignalKey = "sendSignal"
    private var removeEventListenerKey = "removeEventListener"
    private var addEventListenerKey = "addEventListener"
    private var removeSignalListenerKey = "removeSignalListener"
    private var addSignalListenerKey = "addSignalListener"
    private var signalKey = "signal"
    private var typeKey = "type"
    private var listenerIdKey = "listenerId"
    private var nameKey = "name"

    override fun execute(mFrg: Fragment) {
        val signalHub = AppServices.webSocketManager()
        try {
            // Null parameters become an empty map, so every lookup yields null and the when below
            // matches no branch.
            val parameters = this.parameters ?: mapOf()
            val type = parameters[typeKey] as? String
            val listenerId = parameters[listenerIdKey] as? String
            val signalData = parameters[signalKey] as? Map<String, Any>

            // An unknown or missing name matches no branch (there is no else), so the call does
            // nothing.
            when (parameters[nameKey]) {
                addSignalListenerKey -> {
                    if (type != null && listenerId != null) {
                        val listener: SignalListener = object : SignalListener(listenerId, type) {
                            // Runs the base handling first, then puts the signal and the listener
                            // id into a HashMap and broadcasts it locally under the
                            // "webview:notify" action.
                            override fun onSignalReceived(signal: Map<String, Any>) {
                                super.onSignalReceived(signal)
                                val webviewIntent = Intent("webview:notify")
                                val data: MutableMap<String?, Any?> = HashMap()
                                data[signalKey] = signal
                                data[listenerIdKey] = listenerId
                                webviewIntent.putExtra("webview:data", data as Serializable)
                                ServiceLocator.localBroadcastManager().sendBroadcast(webviewIntent)
                            }
                        }
                        signalHub.addListener(listener)
                    }
                }

                removeSignalListenerKey -> {
                    if (type != null && listenerId != null) {
                        // The removal object is a new anonymous listener with no overridden
                        // callback; it shares only the listener id and type with the one that was
                        // added.
                        val listener = object : SignalListener(listenerId, type) {}
                        signalHub.removeListener(listener)
                    }
                }

                addEventListenerKey -> {
                    if (type != null && listenerId != null) {
                        // Only the RECONNECTED type gets registered; any other type is ignored
                        // without error.
                        when (SignalEventType.fromString(type)) {
                            SignalEventType.RECONNECTED -> {
                                val listener = ReconnectedSignalEvent(listenerId)
                                // The entry is keyed by the raw type string joined to the listener
                                // id; for example, type "reconnected" and id "a1" give
                                // "reconnecteda1". Adding the same pair again replaces the earlier
                                // entry.
                                signalHub.reconnectedSignalEvents[type + listenerId] = listener
                            }

                            else -> {}
                        }
                    }
                }

                removeEventListenerKey -> {
                    if (type != null && listenerId != null) {
                        when (SignalEventType.fromString(type).type) {
                            "reconnected" -> {
                                // Removal builds the same type+listenerId key as the add branch,
                                // so both calls must pass an identical type string.
                                signalHub.reconnectedSignalEvents.remove(type + listenerId)
                            }

                            else -> {}
                        }
                    }
                }

                sendSignalKey -> {
                    // Sending needs only the signal map; type and listener id are not used here.
                    if (signalData != null) {
                        signalHub.send(signalData)
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception from the hub or from broadcasting is logged and swallowed, so the
            // caller never sees the failure.
            Logger.logError(ex)
        }
    }
}
