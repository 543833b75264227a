/*
 * Implementers report a long value as their stable id.
 */
package o;

public interface StableIdProvider {
    long getStableId();
}
