package app;

import java.io.File;
import java.io.IOException;

/**
 * Accepts every model. decode casts to File, so any other model fails there. Size and options are
 * ignored.
 */
public final class FileLoaderFactory implements SourceDecoder {
    @Override
    public final DecodeResult decode(Object model, int width, int height, DecodeOptions options) throws IOException {
        return new FileResult((File) model);
    }

    @Override
    public final boolean handles(Object model, DecodeOptions options) throws IOException {
        return true;
    }
}
