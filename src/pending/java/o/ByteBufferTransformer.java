package o;

import java.nio.ByteBuffer;

public final class ByteBufferTransformer implements ResourceTransformer<AnimatedImage, byte[]> {
    @Override
    public final ResourceHolder<byte[]> transform(ResourceHolder<AnimatedImage> item, DecodeOptions options) {
        // The read-only duplicate has its own position, so copying leaves the decoder's buffer
        // position unchanged.
        ByteBuffer asReadOnlyBuffer = item.get().state.loader
                .decoder.getData().asReadOnlyBuffer();
        return new BytesHolder(ByteBuffers.toBytes(asReadOnlyBuffer));
    }
}
