/*
 * Contract for components that can be started and stopped.
 */
package o;

public interface Startable {
    public void start();

    public void stop();
}
