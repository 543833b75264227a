/*
 * Base holding an enabled flag and a listener list; notifyListeners calls onUpdate on each
 * listener.
 */
package o;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NotifyingCallback {
    public boolean enabled;
    public CopyOnWriteArrayList<UpdateSource.Listener> listeners = new CopyOnWriteArrayList<>();

    public abstract void setup();

    public NotifyingCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final void notifyListeners() {
        // Iterates a snapshot of the copy-on-write list, so listeners added or removed mid-loop
        // neither throw nor affect this pass.
        for (UpdateSource.Listener listener : this.listeners) {
            listener.onUpdate();
        }
    }
}
