/*
 * Describes a call target as scheme, authority, raw query text, an optional params map and the
 * underlying android Uri. parse builds one from a string, fromString adds the beforeStart flag on
 * top of parse, and fromMap builds one from a map with the fixed scheme "prirero". When building
 * throws, the exception is logged and a NullUri is returned, whose toFunction gives an
 * EmptyFunction rather than going through PrireRoFunction.create.
 */
package common;

import android.net.Uri;

import com.prirero.android.functions.EmptyFunction;
import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.helpers.CouchTyper;

import java.util.Collections;
import java.util.Map;

public class PrireRoUri {

    private static String TAG = "PrireRoUri";

    /**
     * Set only by fromMap; instances from parse keep it null.
     */
    public Map<String, Object> params;

    public boolean beforeStart;
    public String scheme;
    public String authority;
    public String queryParams;
    public Uri rootUri;

    public static PrireRoUri fromString(String uri, boolean beforeStart) {
        // beforeStart is set on whatever parse returns, including a NullUri after a failure.
        PrireRoUri out = PrireRoUri.parse(uri);
        out.beforeStart = beforeStart;
        return out;
    }

    public static PrireRoUri parse(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);

            String queryParams;
            {
                int qi = uriString.indexOf("?");
                if (qi > 0) {
                    queryParams = uriString.substring(qi + 1);
                } else {
                    queryParams = null;
                }
            }

            PrireRoUri prireRoUri = new PrireRoUri();
            prireRoUri.rootUri = uri;
            prireRoUri.scheme = uri.getScheme();
            prireRoUri.authority = uri.getAuthority();
            // Only the query text is trimmed; scheme and authority come from the android Uri as
            // is.
            prireRoUri.queryParams = queryParams != null ? queryParams.trim() : null;
            return prireRoUri;
        } catch (Exception e) {
            Logger.warn(TAG, "Caught exception while trying to parse uri: " + e);
            return new NullUri();
        }
    }

    /**
     * Builds a uri from a map: scheme is always "prirero" and "method" becomes the authority, or ""
     * when absent. params is never null; it is an empty map when missing. rootUri and queryParams
     * stay null.
     */
    public static PrireRoUri fromMap(Map uri) {
        try {
            PrireRoUri prireRoUri = new PrireRoUri();
            prireRoUri.scheme = "prirero";
            prireRoUri.authority = uri.get("method") == null ? "" : uri.get("method").toString();

            // The map under "params" is converted here; a null result is replaced by an empty map
            // on the next line.
            Map params = CouchTyper.toMap(uri.get("params"), CouchTyper.FAIL.LOG);
            prireRoUri.params = params == null ? Collections.emptyMap() : params;
            return prireRoUri;
        } catch (Exception e) {
            Logger.warn(TAG, "Caught exception while trying to parse uri: " + e);
            return new NullUri();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public PrireRoFunction toFunction() {
        return PrireRoFunction.create(this);
    }

    @Override
    public String toString() {
        return "PrireRoUri{" +
                "mAuthority='" + authority + '\'' +
                ", mBeforeStart=" + beforeStart +
                ", mQueryParams='" + queryParams + '\'' +
                ", mParams=" + params +
                ", mRootUri=" + rootUri +
                ", mScheme='" + scheme + '\'' +
                '}';
    }

    /**
     * All fields are left at their defaults. toFunction() returns an EmptyFunction bound to this
     * instance instead of going through PrireRoFunction.create.
     */
    private final static class NullUri extends PrireRoUri {

        private NullUri() {
        }

        @Override
        public final PrireRoFunction toFunction() {
            // Anonymous EmptyFunction whose initializer block binds it to this NullUri through
            // setUri.
            return new EmptyFunction() {
                {
                    setUri(NullUri.this);
                }
            };
        }
    }
}
