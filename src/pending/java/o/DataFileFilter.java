/*
 * Bundles an encoder, a data value and its options so the file write can run later through a
 * single write call.
 */
package o;

import java.io.File;

public final class DataFileFilter<DataType> implements GridLayout.DiskWriter {
    private final DataEncoder<DataType> delegate;
    private final DataType data;
    private final DecodeOptions options;

    public DataFileFilter(DataEncoder<DataType> encoder, DataType dataType, DecodeOptions decodeOptions) {
        this.delegate = encoder;
        this.data = dataType;
        this.options = decodeOptions;
    }

    public final boolean write(File file) {
        // The encoder's own success flag is returned unchanged.
        return this.delegate.encode(this.data, file, this.options);
    }
}
