// Stand-in for the unserved PDF SDK: a document's bytes read through the content resolver, from the project's calls only.
package com.pspdfkit.document.providers;

import android.net.Uri;

public class ContentResolverDataProvider {
    private final Uri uri;

    public ContentResolverDataProvider(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
