/*
 * Callback contract with one method each for start, stop and destroy events.
 */
package o;

public interface LifecycleListener {
    void onDestroy();

    void onStart();

    void onStop();
}
