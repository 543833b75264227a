/*
 * Decodes a ParcelFileDescriptor source into a Resource by passing it, with the requested size and
 * options, to the Downsampler given at construction. Whether a source is accepted depends only on
 * ParcelFileDescriptorRewinder.isSupported().
 */
package app;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class FileDescriptorDecoder implements ResourceDecoder {
    private final Downsampler downsampler;

    public FileDescriptorDecoder(Downsampler downsampler) {
        this.downsampler = downsampler;
    }

    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        // Neither argument is inspected, so every source gets the same answer.
        return ParcelFileDescriptorRewinder.isSupported();
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        // Callers must pass a ParcelFileDescriptor; any other type fails here with a
        // ClassCastException.
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) source;
        return this.downsampler.decode(parcelFileDescriptor, width, height, options);
    }
}
