package o;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Where an httpreq function sends its body: the url, its headers and the body's media type, with a
 * POST through the app's http client.
 */
public class RequestTarget {

    public final String url;
    public final Headers headers;
    public final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    public RequestTarget(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers == null ? new Headers.Builder().build() : Headers.of(headers);
    }

    public Response post(byte[] body) throws IOException {
        final Request request = new Request.Builder().url(url).post(RequestBody.create(mediaType, body))
                .headers(headers).build();
        return ServiceLocator.httpClient().newCall(request).execute();
    }
}
