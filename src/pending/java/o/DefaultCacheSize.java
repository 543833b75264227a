/*
 * Reports the same fixed value, 1048576 (2^20), as both the maximum and the default size.
 */
package o;

public final class DefaultCacheSize implements SizeLimits {
    private long size = 1048576L;

    @Override
    public final long getMaxSize() {
        return this.size;
    }

    @Override
    public final long getDefaultSize() {
        return this.size;
    }
}
