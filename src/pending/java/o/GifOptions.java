package o;

import com.bumptech.glide.load.DecodeFormat;

/**
 * StreamGifDecoder only handles streams while DisableAnimation is false, its default.
 */
public final class GifOptions {
   public static final Option<DecodeFormat> DECODE_FORMAT = Option.of("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.write);
   public static final Option<Boolean> DISABLE_ANIMATION = Option.of("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
