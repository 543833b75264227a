/*
 * Sends a PUT or POST request described by the parameters off the main thread, and fails when the
 * status code falls outside 200–399. execute reads the url, headers, method and body on the
 * caller's thread. The background task builds each request from a UrlLoader's url and headers. A
 * PUT body starting with '@' uploads the named file and any other body is sent as bytes, while
 * POST goes through RequestTarget.post. Unsupported methods and bad codes are thrown out of
 * doInBackground, and onError logs them.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.prirero.android.api.UrlLoader;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import o.BackgroundTask;
import o.ServiceLocator;
import common.Logger;
import o.RequestTarget;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class HttpReqFunction extends PrireRoFunction {

    protected static final String TAG = "HttpReqFunction";

    @Override
    public void execute(Fragment sourceFragment) {
        Map params = getParameters();
        params.get("on");
        final String requestBody = (String) params.get("body");
        final Map<String, String> mapHeaders = (Map<String, String>) params.get("headers");
        // UrlLoader here only supplies the url and headers to each RequestTarget below.
        final UrlLoader urlLoader = new UrlLoader((String) params.get("url"), mapHeaders);
        // Compared case-insensitively, so "put" and "PUT" both take the PUT branch.
        final String method = (String) params.get("method");

        new BackgroundTask() {

            @Override
            public void doInBackground() throws Exception {
                int code = 0;

                if ("PUT".equalsIgnoreCase(method)) {

                    if (requestBody != null && !requestBody.isEmpty() && requestBody.charAt(0) == '@') {
                        // A leading '@' marks a path to a file to upload.
                        File file = new File(requestBody.substring(1));
                        RequestTarget target = new RequestTarget(urlLoader.url, urlLoader.headers);
                        // The file is sent as the body under the media type written here, not the
                        // target's own media type.
                        RequestBody body = RequestBody.create(MediaType.parse("database/couchdb"), file);
                        Request request = new Request.Builder().url(target.url).put(body)
                                .headers(target.headers).build();
                        // try-with-resources closes the OkHttp response once the code is read,
                        // which releases its connection.
                        try (Response response = ServiceLocator.httpClient().newCall(request).execute()) {
                            code = response.code();
                        }
                    } else {
                        // The request body is interpreted as a normal serialized String.
                        byte[] bytes = requestBody != null ? requestBody.getBytes() : new byte[0];
                        RequestTarget target = new RequestTarget(urlLoader.url, urlLoader.headers);
                        // This branch uses the target's media type. getBytes() without an argument
                        // uses the platform default charset, while the POST branch asks for UTF-8
                        // explicitly.
                        RequestBody body = RequestBody.create(target.mediaType, bytes);
                        Request request = new Request.Builder().url(target.url).put(body)
                                .headers(target.headers).build();
                        try (Response response = ServiceLocator.httpClient().newCall(request).execute()) {
                            code = response.code();
                        }
                    }

                } else if ("POST".equalsIgnoreCase(method)) {
                    // A null POST body is sent as zero bytes rather than left out.
                    if (requestBody != null) {
                        byte[] bytes = requestBody.getBytes("UTF-8");
                        code = new RequestTarget(urlLoader.url, urlLoader.headers).post(bytes).code();
                    } else {
                        code = new RequestTarget(urlLoader.url, urlLoader.headers).post(new byte[0]).code();
                    }
                } else {
                    String msg = "Unimplemented httpreq op: " + params.get("method");
                    Logger.warn(TAG, msg);
                    // Thrown out of doInBackground after the warning, so an unsupported method
                    // ends the task as an error.
                    throw new IllegalArgumentException(msg);
                }

                // Codes 200 to 399 pass, so 204 or 302 count as success while 404 or 500 throw. A
                // call that itself throws never reaches this check.
                if (code < 200 || code >= 400) {
                    throw new IOException("Request failed with code " + code);
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                // Only logs; the source fragment is not told about the failure.
                Logger.error(TAG, "Failed with error", throwable);
            }
        }.execute();
    }
}
