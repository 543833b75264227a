/*
 * Text field that reports delete-key presses to an optional listener by wrapping the input
 * connection the keyboard talks to. Each key event still goes on to the wrapped connection
 * unchanged.
 */
package common

import android.widget.EditText as BaseEditText
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

class DeleteAwareEditText : BaseEditText {

    private val description: DeleteKeyListener?

    constructor(context: Context, description: DeleteKeyListener?) : super(context) {
        this.description = description
    }

    /**
     * No listener is set here, so delete presses on views built through this constructor are not
     * reported.
     */
    constructor(inCtx: Context, attributeSet: AttributeSet): this(inCtx, null)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, null)

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        // Throws a NullPointerException if the base view offers no input connection.
        val ic = super.onCreateInputConnection(outAttrs)!!
        return DeleteKeyInputConnection(ic, description)
    }


    private class DeleteKeyInputConnection(target: InputConnection, private val description: DeleteKeyListener?) :
            InputConnectionWrapper(target, true) {
        /**
         * Only the press of KEYCODE_DEL fires the listener, so each key press is reported once and
         * not again on release.
         */
        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            if (event != null) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                        description?.onDeleteKey()
                    }
                }
            }
            return super.sendKeyEvent(event)
        }

    }
}
