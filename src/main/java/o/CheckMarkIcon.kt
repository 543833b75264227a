package o

import android.graphics.Color
import com.prirero.android.helpers.Themer
import common.CheckmarkDrawable

/** The check mark of a row the user is registered for: a white tick on the theme's primary colour. */
class CheckMarkIcon : CheckmarkDrawable(Color.WHITE, Themer.getColorPrimary())
