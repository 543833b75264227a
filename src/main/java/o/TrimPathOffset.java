/*
 * A mutable pair of public long values with no behaviour.
 */
package o;

public final class TrimPathOffset {
    public long first;
    public long second;
}
