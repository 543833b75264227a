package o;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * A code that resets the app lock: a random six-digit code for this installation's app id. It is
 * stored as "appId;code" and mailed to the user's accounts.
 */
public final class ResetCode {
    public final String appId;
    public final String code;

    /** A new code for this installation. */
    public ResetCode() {
        this.appId = AppIdentity.appId();
        this.code = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
    }

    /** A code read back from its stored form. */
    public ResetCode(String stored) {
        int separator = stored.indexOf(';');
        this.appId = separator < 0 ? "" : stored.substring(0, separator);
        this.code = stored.substring(separator + 1);
    }

    @Override
    public String toString() {
        return appId + ";" + code;
    }
}
