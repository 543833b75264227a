/*
 * Converts a decoded GIF resource back into raw bytes by copying the GIF's backing buffer into a
 * byte array resource.
 */
package o;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import java.nio.ByteBuffer;

public final class ByteBufferTransformer implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    public final Resource<byte[]> transcode(Resource<GifDrawable> item, Options options) {
        // A read-only view has its own position, so copying bytes out of it leaves the drawable's
        // buffer position unchanged.
        ByteBuffer asReadOnlyBuffer = item.get().getBuffer().asReadOnlyBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(asReadOnlyBuffer));
    }
}
