/*
 * Ticker base that adds an abstract rotation getter and leaves timestamp and worker abstract.
 */
package o;

abstract class TimeSource implements Ticker {
    public abstract int getRotation();

    @Override
    public abstract long getTimestamp();

    @Override
    public abstract Worker getWorker();
}
