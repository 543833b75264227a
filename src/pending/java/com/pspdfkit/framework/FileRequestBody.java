/*
 * Sends a file as an OkHttp request body. The length is the file's size and the type is the media
 * type given at construction. writeTo passes the file-derived value and the sink to the owning
 * NetworkClient, which does the writing.
 */
package com.pspdfkit.framework;

import java.io.File;
import java.io.IOException;

import o.JsonSerializable$Base;
import o.requireNonNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class FileRequestBody extends RequestBody {

    final MediaType mediaType;
    final File file;
    final NetworkClient owner;

    FileRequestBody(NetworkClient owner, MediaType mediaType, File file) {
        super();
        this.owner = owner;
        this.mediaType = mediaType;
        this.file = file;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(requireNonNull sink) throws IOException {
        NetworkClient.access$5500(owner, JsonSerializable$Base.AudioAttributesCompatParcelizer(file), sink);
    }
}
