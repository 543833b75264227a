/*
 * Callback notified once a requested delay has run its course.
 */
package o;

public interface DelayCallback {
    void onDelayFinished();
}
