/*
 * Callback pair that receives a ListenerPayload when attributes or a remote action become
 * available.
 */
package o;

public interface AudioAttributesListener {

    void onAttributesAvailable(ListenerPayload commandReceiver);

    void onRemoteActionAvailable(ListenerPayload commandReceiver);

}
