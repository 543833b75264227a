package shared;

import android.content.Intent;

/** Intent flags the app's screens use. */
public final class IntentFlags {
    private IntentFlags() {
    }

    /** A shared file's receiver may read the attached content Uri. */
    public static int forSharing() {
        return Intent.FLAG_GRANT_READ_URI_PERMISSION;
    }
}
