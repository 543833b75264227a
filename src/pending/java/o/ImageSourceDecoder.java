/*
 * Decodes an ImageDecoder.Source into a resource while applying Glide decode options. decodeSource
 * resolves the format, downsample strategy, hardware permission and preferred color space from the
 * options. It then passes a header listener to the subclass's decode method. That listener runs
 * once the image header is known and sets the allocator, memory policy, target size and color
 * space. The hardware decision comes from the shared HardwareBitmapPolicy held in adapterObserver.
 */
package o;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.IOException;

public abstract class ImageSourceDecoder<T> implements DataDecoder
{
    /**
     * Fetched once per instance and asked in each header callback whether a hardware allocator may
     * be used for the requested size.
     */
    final HardwareBitmapPolicy adapterObserver;
    
    public ImageSourceDecoder() {
        this.adapterObserver = HardwareBitmapPolicy.getInstance();
    }
    
    /**
     * Generic entry point; data must be an ImageDecoder.Source, or the cast throws
     * ClassCastException.
     */
    @Override
    public final DecodedResource decodeResource(final Object data, final int requestedWidth, final int requestedHeight, final DecodeOptions decodeOptions) throws IOException {
        return this.decodeSource((ImageDecoder.Source)data, requestedWidth, requestedHeight, decodeOptions);
    }
    
    public final DecodedResource<T> decodeSource(final ImageDecoder.Source source, final int requestedWidth, final int requestedHeight, final DecodeOptions decodeOptions) throws IOException {
        final DecodeOption decodeFormatOption = BitmapDownsampler.DECODE_FORMAT;
        // Each option is read from the map when its key is present and from the option's default
        // otherwise; a key mapped explicitly to null yields null, not the default.
        final DecodeFormat decodeFormat = (DecodeFormat)(decodeOptions.values.containsKey(decodeFormatOption) ? decodeOptions.values.get(decodeFormatOption) : decodeFormatOption.defaultValue);
        final DecodeOption downsampleOption = DownsampleStrategy.OPTION;
        final DownsampleStrategy downsampleStrategy = (DownsampleStrategy)(decodeOptions.values.containsKey(downsampleOption) ? decodeOptions.values.get(downsampleOption) : downsampleOption.defaultValue);
        final DecodeOption hardwareConfigOption = BitmapDownsampler.ALLOW_HARDWARE_CONFIG;
        boolean hardwareConfigAllowed = false;
        // Hardware stays disallowed when the option resolves to null or false; the null check
        // guards the Boolean unboxing below.
        if ((decodeOptions.values.containsKey(hardwareConfigOption) ? decodeOptions.values.get(hardwareConfigOption) : hardwareConfigOption.defaultValue) != null) {
            final DecodeOption hardwareOption = BitmapDownsampler.ALLOW_HARDWARE_CONFIG;
            final boolean hardwareRequested = (Boolean)(decodeOptions.values.containsKey(hardwareOption) ? decodeOptions.values.get(hardwareOption) : hardwareOption.defaultValue);
            if (hardwareRequested) {
                hardwareConfigAllowed = true;
            }
        }
        final DecodeOption colorSpaceOption = BitmapDownsampler.PREFERRED_COLOR_SPACE;
        final PreferredColorSpace preferredColorSpace = (PreferredColorSpace)(decodeOptions.values.containsKey(colorSpaceOption) ? decodeOptions.values.get(colorSpaceOption) : colorSpaceOption.defaultValue);
        final boolean allowHardwareConfig = hardwareConfigAllowed;
        return this.decode(source, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public final void onHeaderDecoded(final ImageDecoder imageDecoder, final ImageDecoder.ImageInfo imageInfo, final ImageDecoder.Source decodedSource) {
                // The policy is asked with the requested dimensions, not the source ones;
                // allocator 3 is set only when it agrees, otherwise allocator 1.
                if (ImageSourceDecoder.this.adapterObserver.isHardwareConfigAllowed(requestedWidth, requestedHeight, allowHardwareConfig, false)) {
                    imageDecoder.setAllocator(3);
                }
                else {
                    imageDecoder.setAllocator(1);
                }
                if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                    imageDecoder.setMemorySizePolicy(0);
                }
                imageDecoder.setOnPartialImageListener(new NoPartialImageListener());
                final Size size = imageInfo.getSize();
                int width;
                // Integer.MIN_VALUE as a requested side means keep that side of the source, so the
                // source size becomes the bound.
                if ((width = requestedWidth) == Integer.MIN_VALUE) {
                    width = size.getWidth();
                }
                int height;
                if ((height = requestedHeight) == Integer.MIN_VALUE) {
                    height = size.getHeight();
                }
                // One scale applies to both axes, keeping the aspect ratio; for a 4000x3000 source
                // and a factor of 0.25 the target becomes 1000x750 after rounding.
                final float read = downsampleStrategy.getScaleFactor(size.getWidth(), size.getHeight(), width, height);
                final int round = Math.round(size.getWidth() * read);
                final int round2 = Math.round(size.getHeight() * read);
                if (Log.isLoggable("ImageDecoder", 2)) {
                    size.getWidth();
                    size.getHeight();
                }
                imageDecoder.setTargetSize(round, round2);
                if (Build.VERSION.SDK_INT >= 28) {
                    ColorSpace colorSpace;
                    // Display P3 is chosen only when it is preferred and the source reports a
                    // wide-gamut color space; anything else, including a missing source color
                    // space, decodes to sRGB.
                    if (preferredColorSpace == PreferredColorSpace.DISPLAY_P3 && imageInfo.getColorSpace() != null && imageInfo.getColorSpace().isWideGamut()) {
                        colorSpace = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
                    }
                    else {
                        colorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
                    }
                    imageDecoder.setTargetColorSpace(colorSpace);
                }
                else if (Build.VERSION.SDK_INT >= 26) {
                    imageDecoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
        });
    }
    
    /**
     * Subclasses run the decode with this listener attached, which is what applies the options
     * resolved above.
     */
    protected abstract DecodedResource<T> decode(final ImageDecoder.Source source, final ImageDecoder.OnHeaderDecodedListener listener) throws IOException;
    
    /**
     * Accepts any data with any options, so choosing among decoders cannot rely on this check.
     */
    @Override
    public final boolean handles(final Object data, final DecodeOptions decodeOptions) throws IOException {
        return true;
    }
}
