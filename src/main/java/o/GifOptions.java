/*
 * Declares two Glide in-memory GIF options: the decode format, defaulting to DecodeFormat.DEFAULT,
 * and an animation-disable flag, defaulting to false, which StreamGifDecoder.handles checks.
 */
package o;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.DecodeFormat;

public final class GifOptions {
   public static final Option<DecodeFormat> DECODE_FORMAT = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);
   public static final Option<Boolean> DISABLE_ANIMATION = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
