/*
 * Resolves a PreferenceScope to its SharedPreferences; DEFAULT yields the default preferences of
 * the App context.
 */
package o

import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object PreferenceHelper {
    @JvmStatic
    fun getPreferences(scope: PreferenceScope): SharedPreferences = when (scope) {
        PreferenceScope.DEFAULT -> PreferenceManager.getDefaultSharedPreferences(App.context)
    }
}
