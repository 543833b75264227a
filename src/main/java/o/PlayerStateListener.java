/*
 * Callbacks for changes in player availability and for the ready signal.
 */
package o;

public interface PlayerStateListener {
    void onAvailabilityChanged(boolean z);

    void onReady();
}
