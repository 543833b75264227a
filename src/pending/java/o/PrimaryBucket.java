/*
 * A bucket that can report whether it is the primary one.
 */
package o;

public interface PrimaryBucket<T> extends Bucket<T> {
    boolean isPrimary();
}
