/*
 * Read-only view of a response: its status, name and body stream.
 */
package o;

import java.io.InputStream;

public interface ResponseSource {
    RecyclerView.Response.Status getStatus();

    String getName();

    InputStream getStream();
}
