package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import com.prirero.android.PrireRoActivity

/** Applies the text appearance [style] to this text view. */
fun TextView.applyStyle(@StyleRes style: Int) = TextViewCompat.setTextAppearance(this, style)

/** The app's activity this context belongs to (unwrapping context wrappers), or null. */
fun Context.toActivity(): PrireRoActivity? {
    var context: Context? = this
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    return context as? PrireRoActivity
}
