/*
 * Maintains one OkHttp websocket for the session's active event and routes incoming signals to
 * listeners grouped by signal type. connect builds the request, opens the socket through
 * SocketListener, sends a registration for every known type and adds the in-app notification
 * listener. send and onFailure call connect again when no socket exists. addListener and
 * removeListener keep the type map and the server in step: a type is registered with its first
 * listener and unregistered when its last one leaves. SocketListener answers pings and turns text
 * frames into signal maps for listeners. After a reconnect it runs the stored reconnected app
 * scripts before calling every listener.
 */
package o

import android.graphics.Color
import android.view.ViewConfiguration
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.websockets.model.ReconnectedSignalEvent
import com.prirero.android.utils.websockets.model.RegisterToSignalMessage
import com.prirero.android.utils.websockets.model.SendSignalMessage
import com.prirero.android.utils.websockets.model.UnregisterFromSignalMessage
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import common.ClassResolver as ClassLookup
import o.EventSession as SignalRepository
import o.ServiceLocator as AppServices

/**
 * Keeps the websocket connection of the active event and dispatches
 * received signals to the listeners registered for their type.
 *  */
class AppWebSocketListener private constructor(private val repository: SignalRepository) {
    /**
     * Null until connect creates a socket, and set back to null by onClosed only when the closed
     * socket is this one; send and onFailure treat null as the cue to reconnect.
     */
    var socket: WebSocket? = null
    /**
     * Maps each signal type to its listeners; a key may hold an empty list after removeListener,
     * and connect sends a registration for every key.
     */
    private val listeners = HashMap<String, MutableList<SignalListener>>()
    /**
     * Read only in SocketListener.onOpen, where each value's appScriptPath is run with eventType
     * reconnected once a resubscribing connection opens.
     */
    val reconnectedSignalEvents = HashMap<String, ReconnectedSignalEvent>()
    /**
     * Set after send or onFailure created a new socket, and cleared by the next onOpen, which then
     * runs the reconnect scripts and callbacks.
     */
    var needsResubscribe = false
    /**
     * Written only from SocketListener callbacks; onFailure checks it after its delay, so a socket
     * that opened in the meantime is not replaced.
     */
    private var isConnected = false

    private var inAppNotificationListener: SignalListener? = null
    /**
     * With pid 42 the two formats give the listener id showInAppNotification_42 and the signal
     * type notifications/showInAppNotification/42.
     */
    private val inAppNotificationTag = "showInAppNotification_%s"
    private val notificationActionFormat = "notifications/showInAppNotification/%s"

    /**
     * Takes the session from AppServices; the private constructor accepts it directly.
     */
    constructor() : this(AppServices.eventSession())

    fun connect(signal: Map<String, Any>?) {
        // Without an active event nothing happens and socket keeps its old value, so a signal
        // passed in is dropped.
        val event = repository.activeEvent ?: return

        // The node websocket URL is resolved through a class looked up at runtime
        val url = try {
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            (ClassLookup.resolve(
                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 31,
                android.os.Process.myPid() shr 22,
                Color.blue(0).toChar()
            ) as Class<*>).getMethod("IconCompatParcelizer", PrireRoEvent::class.java)
                .invoke(null, event) as String
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions from the called method in InvocationTargetException;
            // rethrowing the cause hands the caller of connect the exception the method itself
            // threw.
            throw e.cause ?: e
        }

        /**
         * Note: Event auth_key will be sent with the request
         */
        val authKey = event.authKey
        val request = Request.Builder()
            .url(url)
            .addHeader("x-auth-token", authKey)
            .build()

        // newWebSocket returns at once and performs the handshake in the background; OkHttp queues
        // messages sent before it opens, so the signal and registrations below can be sent
        // immediately.
        val okHttpClient = AppServices.httpClient()
        val webSocketListener = SocketListener()

        socket = okHttpClient.newWebSocket(request, webSocketListener)
        // socket is already assigned here, so the nested send takes its non-null branch and does
        // not call connect again.
        signal?.let { send(it) }

        // Re-register signal listeners to the newly created socket
        listeners.keys.forEach { socket?.send(RegisterToSignalMessage(it).toString()) }

        val pid = event.pid
        // The listener is built once per instance from the first event's pid and reused on later
        // connects.
        if (inAppNotificationListener == null) {
            val groupKey = String.format(inAppNotificationTag, pid)
            val action = String.format(notificationActionFormat, pid)
            inAppNotificationListener = InAppNotificationListener(groupKey, action)
        }
        // If the listener is already in its list, addListener returns early; its type was then
        // re-registered by the loop above.
        addListener(inAppNotificationListener as SignalListener)
    }

    fun send(signal: Map<String, Any>) {
        // Checked before any connect, so a signal without a type never opens a socket.
        if (signal["type"] == null) throw IllegalStateException("A signal needs to have a type")
        // Example: with no socket, send(mapOf("type" to "x")) calls connect, which opens the
        // socket and sends the signal itself; needsResubscribe is then set so onOpen replays the
        // reconnect scripts.
        when (val webSocket = socket) {
            null -> {
                connect(signal)
                if (socket != null) {
                    needsResubscribe = true
                }
            }
            else -> {
                /** Send signal to server */
                webSocket.send(SendSignalMessage(signal).toString())
            }
        }
    }

    fun disconnect(reason: String) {
        // Each type is unregistered before the socket is closed.
        listeners.keys.forEach { socket?.send(UnregisterFromSignalMessage(it).toString()) }
        // Code 1000 is the websocket normal-closure status; socket is not cleared here, onClosed
        // sets it to null once the close completes.
        socket?.close(1000, reason)
    }

    private fun sendRegister(message: RegisterToSignalMessage) {
        AppLog.debug("AppWebSocketListener sendRegisterToSignal: $message")
        socket?.send(message.toString())
    }

    private fun sendUnregister(message: UnregisterFromSignalMessage) {
        AppLog.debug("AppWebSocketListener sendUnregisterToSignal: $message")
        socket?.send(message.toString())
    }

    fun addListener(listener: SignalListener) {
        AppLog.debug("AppWebSocketListener add: $listener")
        // Duplicates are found through SignalListener.equals, so the same listenerId and
        // signalType count as one listener even as different objects.
        val list = listeners.getOrDefault(listener.signalType, ArrayList())
        if(list.contains(listener)) return

        // Only the first listener of a type triggers a registration, so the server sees one
        // registration per type however many local listeners share it.
        val firstListener = list.isEmpty()
        list.add(listener)
        listeners[listener.signalType] = list
        if (firstListener) {
            /** Registering signal type to server */
            sendRegister(RegisterToSignalMessage(signalType = listener.signalType))
        }
    }

    fun removeListener(listener: SignalListener) {
        AppLog.debug("AppWebSocketListener remove: $listener")
        // Removing a listener that is not present changes nothing and sends no message.
        val list = listeners.getOrDefault(listener.signalType, ArrayList())
        val removed = list.remove(listener)
        if (removed && list.isEmpty()) {
            /** Unregistering signal type from server */
            sendUnregister(UnregisterFromSignalMessage(signalType = listener.signalType))
        }
        // The list is written back even when empty, so the type stays a key and a later
        // addListener sees an empty list and registers the type again.
        listeners[listener.signalType] = list
    }

    /**
     * Base for subscribers: both callbacks do nothing by default, and in lists and maps a listener
     * is identified by the pair listenerId and signalType, not by the object.
     */
    open class SignalListener(var listenerId: String, var signalType: String) {

        /**
         * Called by client when a signal is received
         *  */
        open fun onSignalReceived(signal: Map<String, Any>) {
        }

        /**
         * Called for every listener of every type from onOpen, after the reconnect scripts ran.
         */
        open fun onSignalReconnected() {}

        override fun hashCode(): Int {
            var result = listenerId.hashCode()
            // Combines the same two fields that equals compares, so equal listeners hash alike.
            result = 31 * result + signalType.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SignalListener) return false
            if (listenerId != other.listenerId) return false
            if (signalType != other.signalType) return false

            return true
        }

        override fun toString(): String {
            return "AppWebSocketListener(listenerId='$listenerId', signalType='$signalType')"
        }
    }

    companion object {
        // Delay in milliseconds before reconnecting after a failure
        @JvmStatic
        fun reconnectDelay(): Int {
            // Ten seconds; onFailure sleeps this long on the callback thread before trying to
            // connect again.
            return 10000
        }
    }

    inner class SocketListener : WebSocketListener() {
        /**
         * Replays reconnect state only when needsResubscribe was set by send or onFailure; a first
         * connect skips it.
         */
        override fun onOpen(webSocket: WebSocket, response: Response) {
            isConnected = true
            AppLog.verbose("")
            if (needsResubscribe) {
                needsResubscribe = false
                for (signalEvent in reconnectedSignalEvents.values) {
                    val appScriptPath = signalEvent.appScriptPath
                    val arguments = mapOf(
                        "eventType" to "reconnected"
                    )

                    val appScriptInfo = AppScriptInfo(appScriptPath, arguments)
                    // Each script runs in its own try, so one failing script is logged and the
                    // rest still run.
                    try {
                        AppServices.appScriptsExecutor().executeAppScript(appScriptInfo)
                    } catch (e: Exception) {
                        AppLog.error(e)
                    }
                }
                listeners.values.flatMap { it }.forEach { it.onSignalReconnected() }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            /** A signal is received from server */
            AppLog.verbose("$text")

            // Text containing primus::ping is answered with the same text with ping replaced by
            // pong, e.g. "primus::ping::5" becomes "primus::pong::5", and is not parsed as a
            // signal.
            if (text.contains("primus::ping")) {
                AppLog.verbose("Send pong response to primus")
                webSocket.send(text.replace("ping", "pong"))
            } else {
                try {
                    val objectMapper = ObjectMapperFactory.getMapper()
                    // The frame must be a JSON object; only its signal field is used, converted to
                    // a map whose type selects the listeners.
                    val map: Map<String, Any> = objectMapper.readValue(text,
                        object : TypeReference<Map<String, Any>>() {})
                    map["signal"]?.let { signalObject ->
                        val signalMap: Map<String, Any> = objectMapper.convertValue(signalObject,
                            object : TypeReference<Map<String, Any>>() {})
                        // A signal without a type maps to the empty string, which only reaches
                        // listeners registered under an empty type.
                        val signalType = signalMap["type"]?.toString() ?: ""
                        // This local list shadows the field; a type with no entry yields an empty
                        // list and no listener is called.
                        val listeners = listeners.getOrDefault(signalType, ArrayList())
                        listeners.forEach { listener -> listener.onSignalReceived(signalMap) }
                    }
                } catch (ex: IOException) {
                    // Jackson's parse errors are IOExceptions, so a malformed frame is logged and
                    // dropped while the socket stays open.
                    AppLog.error("Unable to get signal for websocket message")
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            AppLog.verbose("")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            AppLog.verbose("")
            // Only marks the connection as down; socket is cleared later in onClosed.
            isConnected = false
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            AppLog.verbose("")
            isConnected = false
            // The identity check keeps a late close of an older socket from clearing a socket that
            // connect has since replaced.
            if (socket === webSocket) socket = null
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            isConnected = false
            AppLog.error(t)

            try {
                // client disconnected, wait and try reconnect
                Thread.sleep(reconnectDelay().toLong())
                // Skipped if another path opened a connection during the delay; a connect that
                // yields a socket sets needsResubscribe so onOpen runs the reconnect steps.
                if (!isConnected) {
                    connect(null)
                    if (socket != null) {
                        needsResubscribe = true
                    }
                }
            } catch (ie: InterruptedException) {
            }
        }
    }

}
