/*
 * Builds and sends an HTTPS GET request. The constructor stores a base URL and query parameters,
 * and callers may add entries to the public headers map. execute appends the parameters as a query
 * string, opens the connection, reads the whole body as UTF-8 and wraps the status and body in an
 * HttpResponse. deepCopy is a separate serialization-based clone helper; its nested stream
 * resolves classes through the copied object's loader.
 */
package o;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.SerializationException;

public final class HttpRequest
{
    private String url;
    /**
     * Parameters are appended in the map's iteration order, with keys and values placed into the
     * URL as given; a null value becomes empty.
     */
    private Map<String, String> params;
    /**
     * Each entry becomes a request property in execute; only the two-argument constructor creates
     * this map.
     */
    public Map<String, String> headers;
    
    public HttpRequest() {
    }
    
    public HttpRequest(final String url, final Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<String, String>();
    }
    
    /**
     * Clones by writing the object to an in-memory byte array and reading it back, which yields a
     * separate object graph. Null input returns null, and any write, read or class-lookup failure
     * is rethrown as the unchecked SerializationException.
     */
    public static <T extends Serializable> T deepCopy(final T t) {
        if (t == null) {
            return null;
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
        try (final ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)) {
            objectOutputStream.writeObject(t);
        }
        catch (IOException ex) {
            throw new SerializationException(ex);
        }
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        // Reading through the original object's class loader lets classes that the default loader
        // cannot see still resolve.
        try (final ClassLoaderObjectInputStream objectInputStream = new ClassLoaderObjectInputStream(byteArrayInputStream, t.getClass().getClassLoader())) {
            final Serializable copy = (Serializable)objectInputStream.readObject();
            return (T)copy;
        }
        catch (ClassNotFoundException ex) {
            throw new SerializationException("ClassNotFoundException while reading cloned object data", ex);
        }
        catch (IOException ex) {
            throw new SerializationException("IOException while reading or closing cloned object data", ex);
        }
    }
    
    /**
     * Decodes as UTF-8 in 8192-char chunks until read returns -1; the caller closes the stream.
     */
    private static String readAll(final InputStream inputStream) throws IOException {
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        final char[] cbuf = new char[8192];
        final StringBuilder sb = new StringBuilder();
        int read;
        while ((read = bufferedReader.read(cbuf)) != -1) {
            sb.append(cbuf, 0, read);
        }
        return sb.toString();
    }
    
    public final HttpResponse execute() throws IOException {
        String url = this.url;
        final Map<String, String> params = this.params;
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        // Joins entries as key=value with '&' between them; i only marks whether a separator is
        // needed. Example: {a=1, b=null} gives "a=1&b=".
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            String s;
            if (i != 0) {
                s = "&";
            }
            else {
                s = "";
            }
            sb.append(new StringBuilder().append(s).append(entry.getKey()).append("=").append((entry.getValue() != null) ? entry.getValue() : "").toString());
            i = 1;
        }
        final String string = sb.toString();
        HttpsURLConnection httpsURLConnection = null;
        InputStream inputStream = null;
        String body = null;
        if (!string.isEmpty()) {
            if (url.contains("?")) {
                String string2 = string;
                if (!url.endsWith("&")) {
                    string2 = new StringBuilder().append("&").append(string).toString();
                }
                url = new StringBuilder().append(url).append(string2).toString();
            }
            else {
                url = new StringBuilder().append(url).append("?").append(string).toString();
            }
        }
        int responseCode;
        try {
            NetworkGuard.allowNetwork();
            // The cast requires an https URL; any other scheme produces a different connection
            // type and fails with ClassCastException.
            httpsURLConnection = (HttpsURLConnection)new URL(url).openConnection();
            // Both limits are 10000 ms, so a stalled connect or read fails after 10 seconds with
            // an IOException.
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            for (final Map.Entry<String, String> entry2 : this.headers.entrySet()) {
                httpsURLConnection.addRequestProperty(entry2.getKey(), entry2.getValue());
            }
            httpsURLConnection.connect();
            responseCode = httpsURLConnection.getResponseCode();
            // For HTTP error statuses getInputStream throws, so the IOException reaches the caller
            // after cleanup instead of an HttpResponse.
            inputStream = httpsURLConnection.getInputStream();
            if (inputStream != null) {
                body = readAll(inputStream);
            }
        }
        finally {
            // Runs even when connecting or reading throws, so the stream is closed and the
            // connection released.
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        return new HttpResponse(responseCode, body);
    }
    
    static final class ClassLoaderObjectInputStream extends ObjectInputStream
    {
        /**
         * Class.forName cannot resolve primitive names such as "int", so this table supplies their
         * Class objects.
         */
        private static final Map<String, Class<?>> PRIMITIVE_TYPES;
        private final ClassLoader classLoader;
        
        static {
            PRIMITIVE_TYPES = new HashMap<String, Class<?>>();
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("byte", Byte.TYPE);
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("short", Short.TYPE);
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("int", Integer.TYPE);
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("long", Long.TYPE);
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("float", Float.TYPE);
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("double", Double.TYPE);
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("boolean", Boolean.TYPE);
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("char", Character.TYPE);
            ClassLoaderObjectInputStream.PRIMITIVE_TYPES.put("void", Void.TYPE);
        }
        
        ClassLoaderObjectInputStream(final InputStream inputStream, final ClassLoader classLoader) throws IOException {
            super(inputStream);
            this.classLoader = classLoader;
        }
        
        @Override
        protected final Class<?> resolveClass(final ObjectStreamClass objectStreamClass) throws IOException, ClassNotFoundException {
            final String name = objectStreamClass.getName();
            try {
                return Class.forName(name, false, this.classLoader);
            }
            catch (ClassNotFoundException ex) {
                try {
                    return Class.forName(name, false, Thread.currentThread().getContextClassLoader());
                }
                catch (ClassNotFoundException ex2) {
                    final Class<?> clazz = ClassLoaderObjectInputStream.PRIMITIVE_TYPES.get(name);
                    if (clazz != null) {
                        return clazz;
                    }
                    throw ex2;
                }
            }
        }
    }
}
