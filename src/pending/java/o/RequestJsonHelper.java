/*
 * Singleton helper for mail requests. encryptMessage parses a public key from a string, encrypts
 * the message text with it and Base64-encodes the result. createJson builds a request body with a
 * token plus the branding and scheme from BrandingConfig.
 */
package o;

import android.util.Base64;

import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestJsonHelper implements MailRequester
{
    public static final class Holder
    {

        /**
         * Created the first time Holder is used; JVM class initialization runs this once, with no
         * extra locking.
         */
        private static final RequestJsonHelper INSTANCE = new RequestJsonHelper();

        public static RequestJsonHelper getInstance() {
            return INSTANCE;
        }

    }


    private static final String TAG;
    public BrandingConfig config;

    private RequestJsonHelper() {
        config = BrandingConfig.INSTANCE;
    }

    public static String encryptMessage(MessagePayload message, String s) {
        try {
            PublicKey key = CryptoUtils.parsePublicKey(s);
            return Base64.encodeToString(CryptoUtils.encrypt(message.toString(), key), 0);
        }
        catch(Exception e) {
            AppLog.logWarning(TAG, (new StringBuilder()).append("encryptMessage: ").append(e.toString()).toString());
        }
        // Any failure is logged and gives an empty string, so callers must check for it.
        return "";
    }

    public final JSONObject createJson(String s) {
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("token", s);
            jsonobject.put("branding", config.getBranding());
            jsonobject.put("scheme", config.getScheme());
            return jsonobject;
        }
        catch(JSONException e) {
            AppLog.logError(TAG, (new StringBuilder("createJson - ")).append(e.toString()).toString());
        }
        // null means the JSON object could not be built.
        return null;
    }

    static 
    {
        TAG = "MailRequestManager";
    }
}
