/*
 * Callback contract that a websocket client calls into. It covers building the handshake request,
 * supplying the handshake and the local address, and delivering open, message, frame, error and
 * close events.
 */
package app;

import com.mixpanel.android.java_websocket.WebSocket;
import com.mixpanel.android.java_websocket.exceptions.InvalidDataException;
import com.mixpanel.android.java_websocket.framing.Framedata;

import java.net.InetSocketAddress;

public interface SocketCallbacks {
    /**
     * Both handshake methods may throw InvalidDataException, which aborts the handshake step that
     * called them.
     */
    String createRequest(WebSocket webSocket) throws InvalidDataException;

    Handshake getHandshake() throws InvalidDataException;

    InetSocketAddress getLocalSocketAddress();

    void onClose(int code, String reason);

    void onError(Exception exception);

    void onFrame(WebSocket webSocket, Framedata framedata);

    void onMessage(String message);

    void onOpen();
}
