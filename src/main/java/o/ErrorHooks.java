package o;

import android.util.Log;

/**
 * Reports the failures that {@link ResourceIdMap} recovers from.
 */
public final class ErrorHooks {
    private static final String TAG = "ResourceIdMap";

    private ErrorHooks() {
    }

    /** The package's R$id class could not be loaded. */
    public static void reportMissingClass() {
        Log.w(TAG, "Can't load the resource id class of the package");
    }

    /** Follows {@link #reportMissingClass()}: says what is lost. */
    public static void finishMissingClassReport() {
        Log.w(TAG, "Only framework ids can be looked up by name");
    }

    /** A resource id field could not be read. */
    public static void reportIllegalAccess() {
        Log.w(TAG, "Can't read resource id fields");
    }
}
