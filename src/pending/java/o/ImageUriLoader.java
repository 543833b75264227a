/*
 * Defers work on a context and URI until call, which passes each through c.a with its parameter
 * name, then returns vg.a_3.a(context, uri, null), possibly throwing IOException.
 */
package o;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.vg;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class ImageUriLoader implements Callable {
    private Context context;
    private Uri imageUri;

    public final Object call() throws IOException {
        Context context = this.context;
        Uri uri = this.imageUri;
        c.a(context, "context");
        c.a(uri, "imageUri");
        return vg.a_3.a(context, uri, null);
    }

    public ImageUriLoader(Context context, Uri uri) {
        this.context = context;
        this.imageUri = uri;
    }
}
