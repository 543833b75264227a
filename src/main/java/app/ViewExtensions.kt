package app

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Calls [onChanged] with the field's text after each change. */
fun EditText.afterTextChanged(onChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            onChanged(s?.toString() ?: "")
        }
    })
}

/** Hides the soft keyboard shown for [view], or else for the activity's focused view. */
fun Activity?.dismissKeyboard(view: View?) {
    val target = view ?: this?.currentFocus ?: return
    val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(target.windowToken, 0)
}

/** Runs [action] on each click. */
fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}
