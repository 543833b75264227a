/*
 * Glide decoder that turns an InputStream into a GifDrawable. It reads the whole stream into a
 * byte array, wraps it in a ByteBuffer and hands it to the delegate ByteBuffer decoder. handles
 * accepts a stream only when the DISABLE_ANIMATION option is off and the header parsers report
 * GIF. The shared array pool is used for that header check. Callers use handles first, since
 * decode does no format check of its own.
 */
package o;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class StreamGifDecoder implements ResourceDecoder {
   private final ArrayPool arrayPool;
   private final ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder;
   private final List<ImageHeaderParser> parsers;

   @Override
   public final Resource decode(Object source, int width, int height, Options options) throws IOException {
      byte[] data = readAllBytes((InputStream) source);
      ByteBuffer buffer;
      // A read failure leaves the buffer null, so decode returns null instead of throwing.
      if (data == null) {
         buffer = null;
      } else {
         buffer = ByteBuffer.wrap(data);
      }

      return buffer == null ? null : this.byteBufferDecoder.decode(buffer, width, height, options);
   }

   @Override
   public final boolean handles(Object source, Options options) throws IOException {
      InputStream stream = (InputStream) source;
      Option option = GifOptions.DISABLE_ANIMATION;
      boolean animationDisabled;
      // If the option is absent from these options, its default value (false) applies.
      if (options.get(option) != null) {
         animationDisabled = ((Boolean) options.get(option)).booleanValue();
      } else {
         animationDisabled = ((Boolean) option.getDefaultValue()).booleanValue();
      }

      return !animationDisabled && ImageHeaderParserUtils.getType(this.parsers, stream, this.arrayPool)
            == ImageHeaderParser.ImageType.GIF;
   }

   public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder, ArrayPool arrayPool) {
      this.parsers = parsers;
      this.byteBufferDecoder = byteBufferDecoder;
      this.arrayPool = arrayPool;
   }

   // Reads the whole stream into memory; returns null if reading fails.
   private static byte[] readAllBytes(InputStream stream) {
      // Copies in 16 KB chunks until read returns -1 at end of stream. The output grows as needed,
      // so the stream length is unbounded here.
      ByteArrayOutputStream output = new ByteArrayOutputStream(16384);
      try {
         byte[] buffer = new byte[16384];
         while (true) {
            int count = stream.read(buffer);
            if (count == -1) {
               break;
            }
            output.write(buffer, 0, count);
         }
         output.flush();
      } catch (IOException e) {
         return null;
      }

      // toByteArray returns a copy sized exactly to the bytes read.
      return output.toByteArray();
   }
}
