package app;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class FileDescriptorDecoder implements DataDecoder {
    private final ImageDownsampler downsampler;

    public FileDescriptorDecoder(ImageDownsampler downsampler) {
        this.downsampler = downsampler;
    }

    /**
     * Accepts any source whenever the downsampler is supported, without inspecting it, so decode's
     * cast assumes a ParcelFileDescriptor.
     */
    @Override
    public final boolean handles(Object source, DecodeOptions options) throws IOException {
        return ImageDownsampler.isSupported();
    }

    @Override
    public final DecodeResult decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) source;
        // The reader shares the downsampler's parsers and buffer pool.
        return this.downsampler.decode(new ImageReaders.ParcelFileDescriptorReader(parcelFileDescriptor, this.downsampler.parsers, this.downsampler.bufferPool), width, height, options, ImageDownsampler.DEFAULT_CALLBACKS);
    }
}
