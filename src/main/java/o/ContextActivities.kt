package o

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity of type [T] this context is or wraps (dialogs' theme wrappers included), or null. */
inline fun <reified T : Activity> Context.findActivity(): T? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is T) return context
        context = context.baseContext
    }
    return null
}
