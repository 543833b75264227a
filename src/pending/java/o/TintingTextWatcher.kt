package o

import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper

/**
 * TextWatcher that tints the button of a [SearchEditTextView] depending on whether the field holds text.
 *
 * With text, the tint comes from the [ContrastModeHelper] unless the Appearance is Default.
 */
class TintingTextWatcher internal constructor(private val view: SearchEditTextView) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun afterTextChanged(p0: Editable?) {
        // A null Editable counts as empty.
        when (p0?.length ?: 0) {
            // An empty field always uses the same color resource, whatever the appearance.
            0 -> {
                view.button.setColorFilter(`SubcomposeLayoutKt$SubcomposeLayout$2`.IconCompatParcelizer(view.context, 2131099797), PorterDuff.Mode.SRC_ATOP)
            }
            else -> {
                val color = when(view.contrastHelper.appearance) {
                    ContrastModeHelper.Appearance.Default -> `SubcomposeLayoutKt$SubcomposeLayout$2`.IconCompatParcelizer(view.context, 2131099795)
                    else -> view.contrastHelper.getColor(ContrastModeColor.Foreground1)
                }
                view.button.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }
}
