/*
 * Returns false for every partial image, so ImageDecoder aborts and throws instead of returning
 * incomplete output.
 */
package o;

import android.graphics.ImageDecoder;

final class NoPartialImageListener implements ImageDecoder.OnPartialImageListener
{
    @Override
    public final boolean onPartialImage(final ImageDecoder.DecodeException ex) {
        return false;
    }
}
