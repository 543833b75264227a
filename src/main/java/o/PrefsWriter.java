/*
 * Joins every item of the holder's list into one preference string, appending the separator after
 * each item, so the result always ends with a separator. It holds the list's lock while building
 * and commits synchronously.
 */
package o;

import android.content.SharedPreferences;

final class PrefsWriter implements Runnable {
    private final PersistedStringList holder;

    @Override
    public final void run() {
        synchronized (this.holder.items) {
            SharedPreferences.Editor editor = this.holder.preferences.edit();
            StringBuilder sb = new StringBuilder();
            for (String next : this.holder.items) {
                sb.append(next);
                sb.append(this.holder.separator);
            }
            editor.putString(this.holder.key, sb.toString()).commit();
        }
    }

    PrefsWriter(PersistedStringList holder) {
        this.holder = holder;
    }
}
