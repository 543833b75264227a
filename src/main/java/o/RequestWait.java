/*
 * Reads a JSON object and returns the wait time it gives before the next request, as a value
 * object. The field may arrive as a JSON number or as a numeric string.
 */
package o;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class RequestWait {
    public static RequestWait parse(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            long waitMillis = 0;
            json.beginObject();
            while (json.hasNext()) {
                String key = json.nextName();
                if (key.equals("nextRequestWaitMillis")) {
                    if (json.peek() == JsonToken.STRING) {
                        // Non-numeric text here makes parseLong throw a NumberFormatException.
                        waitMillis = Long.parseLong(json.nextString());
                    } else {
                        waitMillis = json.nextLong();
                    }
                    // Returns on the first matching key, leaving later fields unread; the finally
                    // block still closes the reader.
                    return new RequestWaitValue(waitMillis);
                } else {
                    json.skipValue();
                }
            }
            // Reached when the object ends without the key, including an empty object.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            json.close();
        }
    }

    public abstract long waitMillis();
}
