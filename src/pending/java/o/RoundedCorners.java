/*
 * Bitmap transformation that rounds corners with one fixed radius, passing the pool, bitmap and
 * radius to onCancelLoad.write. The requested width and height are ignored. Equality and the
 * digest key both depend only on the radius, so instances with the same radius are
 * interchangeable.
 */
package o;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCorners extends onActivityPreDestroyed
{
    private static final byte[] read;
    private final int roundingRadius;
    
    static {
        // The class-name bytes lead the digest, so this key differs from other transformations
        // that also digest only an int.
        read = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(RoundedCorners.IconCompatParcelizer);
    }
    
    public RoundedCorners(final int roundingRadius) {
        // A radius of zero or below is rejected, so 0 or -3 throws.
        final boolean b = roundingRadius > 0;
        if (b) {
            this.roundingRadius = roundingRadius;
            return;
        }
        throw new IllegalArgumentException("roundingRadius must be greater than 0.");
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof RoundedCorners) {
            final RoundedCorners roundedCorners = (RoundedCorners)o;
            // Only the radius decides equality, matching what the digest records.
            if (this.roundingRadius == roundedCorners.roundingRadius) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return ConflatedEventBus$$special$$inlined$mapNotNull$1$2$1.AudioAttributesCompatParcelizer(-569625254, ConflatedEventBus$$special$$inlined$mapNotNull$1$2$1.RemoteActionCompatParcelizer(this.roundingRadius));
    }
    
    @Override
    protected final Bitmap AudioAttributesCompatParcelizer(final getSelectedItemPosition pool, final Bitmap bitmap, final int n, final int n2) {
        return onCancelLoad.write(pool, bitmap, this.roundingRadius);
    }
    
    @Override
    public final void IconCompatParcelizer(final MessageDigest messageDigest) {
        messageDigest.update(RoundedCorners.read);
        // The radius goes in as four big-endian bytes, so 8 becomes 00 00 00 08.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.roundingRadius).array());
    }
}
