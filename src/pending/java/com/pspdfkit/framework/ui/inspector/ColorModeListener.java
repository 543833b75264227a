/*
 * Switches a colour picker's mode from a radio group: the HSL, RGB and hex buttons each call a
 * different static method of j on the held picker, and any other checked id is ignored.
 */
package com.pspdfkit.framework.ui.inspector;

import android.widget.RadioGroup;

import com.roche.mytrialconnect.R;

final class ColorModeListener implements RadioGroup.OnCheckedChangeListener {
    final j picker;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pspdf__custom_color_picker_hsl) {
            j.b(this.picker);
        } else if (checkedId == R.id.pspdf__custom_color_picker_rgb) {
            j.d(this.picker);
        } else if (checkedId == R.id.pspdf__custom_color_picker_hex) {
            j.c(this.picker);
        }
    }

    ColorModeListener(j picker) {
        this.picker = picker;
    }
}
