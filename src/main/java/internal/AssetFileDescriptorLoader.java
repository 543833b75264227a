/*
 * Serves Android content URIs as AssetFileDescriptor data through Glide's LocalUriFetcher base
 * class, which calls loadResource to open the resource in read mode and close to release it.
 * getDataClass reports the resource type. A null descriptor from the ContentResolver becomes a
 * FileNotFoundException rather than a null result.
 */
package internal;

import com.bumptech.glide.load.data.LocalUriFetcher;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AssetFileDescriptorLoader extends LocalUriFetcher<AssetFileDescriptor> {

    public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public final Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    protected final AssetFileDescriptor loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor fileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");

        // openAssetFileDescriptor can return null, so the null is turned into an exception here
        // and callers of loadResource never receive null.
        if (fileDescriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }

        return fileDescriptor;
    }

    @Override
    protected final void close(AssetFileDescriptor resource) throws IOException {
        resource.close();
    }
}
