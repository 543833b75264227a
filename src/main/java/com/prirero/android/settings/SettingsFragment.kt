package com.prirero.android.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.prirero.android.lock.event.edit.EditLockCodePreference
import com.roche.mytrialconnect.R

/**
 * The app settings screen (nav action to_fragment_settigns, function openappsettings): the
 * preferences of res/xml/preferences_settings; the event lock code preference opens its own dialog.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_settings, rootKey)
    }

    @Suppress("DEPRECATION")
    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is EditLockCodePreference) {
            preference.dialog.setTargetFragment(this, 0)
            preference.dialog.show(parentFragmentManager, DIALOG_TAG)
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    companion object {
        const val DIALOG_TAG = "edit_lock_code_dialog"
    }
}
