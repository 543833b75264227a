/*
 * Sends a byte array as an OkHttp request body with a fixed media type, and contentLength is
 * exactly the array length. writeTo wraps the bytes in a new stream on each call and hands it,
 * with the owning client, to ServerClient.copyToSink, so the body can be written more than once.
 */
package com.pspdfkit.framework;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import o.BufferedSink;
import o.Okio;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class SerializedRequestBody extends RequestBody {
    final ServerClient owner;
    final MediaType mediaType;
    final byte[] content;

    SerializedRequestBody(ServerClient owner, MediaType mediaType, byte[] content) {
        this.owner = owner;
        this.mediaType = mediaType;
        this.content = content;
    }

    @Override // okhttp3.RequestBody
    public long contentLength() {
        return this.content.length;
    }

    @Override // okhttp3.RequestBody
    public MediaType contentType() {
        return this.mediaType;
    }

    @Override // okhttp3.RequestBody
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        ServerClient owner = this.owner;
        byte[] content = this.content;
        ServerClient.copyToSink(owner, Okio.source(new ByteArrayInputStream(content, 0, content.length)), bufferedSink);
    }
}
