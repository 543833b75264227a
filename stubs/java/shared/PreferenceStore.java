// Stand-in for the unserved PDF SDK: its preferences (such as the annotation creator's name), only the members the project calls.
package shared;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public final Storage storage;

    private PreferenceStore(Context context) {
        storage = new Storage(context.getSharedPreferences("PSPDFKit", Context.MODE_PRIVATE));
    }

    public static PreferenceStore get(Context context) {
        return new PreferenceStore(context.getApplicationContext());
    }

    /** The stored values: a(key, default) reads one, a() edits them. */
    public static final class Storage {
        private final SharedPreferences preferences;

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String a(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public SharedPreferences.Editor a() {
            return preferences.edit();
        }
    }
}
