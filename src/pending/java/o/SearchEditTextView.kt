/*
 * A search field made of an edit text and an action button, inflated from a layout into this
 * frame. Button clicks go to whatever listener setListener last stored. A TintingTextWatcher
 * recolours the button on every text change using contrastHelper. applyContrastMode tints the root
 * background and the text for every appearance other than Default.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper

class SearchEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    lateinit var editText: EditText
    internal lateinit var button: ImageView
        private set
    /**
     * Null means button clicks are ignored; the click handler reads this at click time, so it can
     * be set after init.
     */
    private var listener: OnButtonClickListener? = null
    /**
     * Read by the text watcher to choose the button tint.
     */
    internal val contrastHelper = AppDependencies.contrastModeHelper()

    init {
        // This must run first, because the findViewById calls below look up children of this
        // inflated layout.
        inflate(context, 2131623964, this)
        editText = findViewById(R.id.edit_text)
        button = findViewById(R.id.button)
        button.setOnClickListener { listener?.onButtonClick() }
        // Added only after button is assigned, since the watcher tints view.button.
        editText.addTextChangedListener(TintingTextWatcher(this))
    }

    fun setListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    fun applyContrastMode(contrastModeHelper: ContrastModeHelper) {
        when (contrastModeHelper.appearance) {
            // Default leaves the current colours alone, so tints from an earlier non-default call
            // are not undone.
            ContrastModeHelper.Appearance.Default -> Unit
            else -> {
                val root = findViewById<View>(R.id.rootCL)
                root.background.setTint(contrastModeHelper.getColor(ContrastModeColor.Background2))
                editText.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
            }
        }
    }

    fun setButtonEnabled(enabled: Boolean) {
        // GONE rather than INVISIBLE, so a disabled button takes no space, and it also stops
        // taking clicks.
        button.visibility =
                when (enabled) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
        button.isClickable = enabled
    }

    fun setHint(hint: String?) {
        editText.hint = hint
    }

    fun setText(text: String?) {
        editText.setText(text)
    }

    fun setEditTextContentDescription(contentDescription: String) {
        editText.contentDescription = contentDescription
    }

    fun setButtonContentDescription(contentDescription: String) {
        button.contentDescription = contentDescription
    }

    interface OnButtonClickListener {
        fun onButtonClick()
    }
}
