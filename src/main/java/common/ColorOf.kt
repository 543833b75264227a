package common

import android.content.Context
import androidx.core.content.ContextCompat

/** The colour of a colour resource, for this context's theme. */
fun Context.colorOf(colorResId: Int): Int = ContextCompat.getColor(this, colorResId)
