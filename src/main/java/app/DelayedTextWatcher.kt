package app

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * Calls [onText] with the text once it has not changed for [delayMillis]; a change within that
 * time starts the wait again, so fast typing gives one call.
 */
class DelayedTextWatcher(
    private val delayMillis: Long,
    private val onText: (String) -> Unit
) : TextWatcher {
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        pending?.let { handler.removeCallbacks(it) }
        val text = s?.toString() ?: ""
        val task = Runnable { onText(text) }
        pending = task
        handler.postDelayed(task, delayMillis)
    }
}
