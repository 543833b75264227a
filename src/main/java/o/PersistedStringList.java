package o;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of strings kept in SharedPreferences under one key, joined by a separator; a
 * {@link PrefsWriter} writes it back.
 */
final class PersistedStringList {
    final SharedPreferences preferences;
    final String key;
    final String separator;
    final List<String> items = new ArrayList<>();

    PersistedStringList(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
