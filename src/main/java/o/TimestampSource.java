/*
 * Supplies a start and an end time, each as a long millisecond value.
 */
package o;

public interface TimestampSource {
    long getEndMillis();

    long getStartMillis();
}
