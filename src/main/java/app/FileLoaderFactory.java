/*
 * A Glide resource decoder that hands a File model through unchanged, wrapped in a FileResource,
 * without reading it.
 */
package app;

import com.bumptech.glide.load.resource.file.FileResource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.ResourceDecoder;
import java.io.File;
import java.io.IOException;

public final class FileLoaderFactory implements ResourceDecoder {
    @Override
    public final Resource decode(Object model, int width, int height, Options options) throws IOException {
        // The model must be a File, because the cast throws ClassCastException for any other type.
        // Width, height and options are not used.
        return new FileResource((File) model);
    }

    @Override
    public final boolean handles(Object model, Options options) throws IOException {
        // Accepts every model regardless of its type or options.
        return true;
    }
}
