/*
 * Holds two package-visible long values set by the constructor.
 */
package o;

public final class LongPair {
    long first = 0;
    long second = 0;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
