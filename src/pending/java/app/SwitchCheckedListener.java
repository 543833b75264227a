/*
 * Checked-change listener that forwards each new checked state to
 * ReaderSettingsView.onSwitchToggled for the stored settings view, without using the button
 * itself.
 */
package app;

import android.widget.CompoundButton;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private ReaderSettingsView settingsView;

    public SwitchCheckedListener(ReaderSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ReaderSettingsView.onSwitchToggled(settingsView, z);
    }
}
