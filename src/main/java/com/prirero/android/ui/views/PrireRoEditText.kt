/*
 * Combines an AutoCompleteTextView with an optional tinted icon, a divider, a progress bar and a
 * container in one compound view. The constructor inflates the layout, reads the styleable
 * attributes with fallback defaults, and applies them to the child views. It also installs a
 * TextWatcher that compares the live text with a baseline text, keeping a modified/unchanged state
 * and notifying a TextStateListener only when that state flips. setText replaces the baseline and
 * resets the state. The other setters store a value and push it to the matching child view.
 */
package com.prirero.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.roche.mytrialconnect.R

class PrireRoEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Public, so callers can reach the inner AutoCompleteTextView directly.
     */
    val editText: AutoCompleteTextView
    private val icon: ImageView
    private val divider: View
    val container: LinearLayout
    private val progressBar: ProgressBar

    /**
     * Colors are packed ARGB ints. init overwrites every one except progressBarColor with styled
     * values, using these same numbers as fallbacks.
     */
    private var textColor = 0xDE000000.toInt()
    private var hintColor = 0xFF9B9B9B.toInt()
    private var iconColor = 0xFF4A4A4A.toInt()
    private var dividerColor = 0xFFE6E6E6.toInt()
    private var progressBarColor = 0xFFFB4F15.toInt()

    private var maxLines = 1
    private var focusableInTouchMode = true
    /**
     * The flags are OR-ed, so the keyboard shows a Done action and doesn't open full-screen
     * extract mode.
     */
    private var imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
    private var inputType = InputType.TYPE_CLASS_TEXT
    private var mode: Mode = Mode.EDIT_TEXT
    /**
     * Zero means no icon; both init and setIconRes hide the icon view in that case.
     */
    @DrawableRes
    private var iconRes: Int = 0

    /**
     * Tracks whether the live text differs from the baseline in text; it starts UNCHANGED because
     * the field is first filled with the baseline.
     */
    private var textState: TextState = TextState.UNCHANGED
    /**
     * The baseline, set from the text attribute or setText. It is not the live content, which
     * lives in editText.
     */
    private var text: String? = null
    private var hint: String? = null
    private var textStateListener: TextStateListener? = null

    init {
        inflate(context, R.layout.prirero_edit_text, this)
        editText = findViewById(R.id.edit_text)
        icon = findViewById(R.id.icon)
        divider = findViewById(R.id.divider)
        container = findViewById(R.id.container)
        progressBar = findViewById(R.id.progressBar)

        // Load styleable attributes
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PrireRoEditText,
            0, 0
        )

        // The finally block recycles the TypedArray even if a read throws.
        try {
            text = a.getString(R.styleable.PrireRoEditText_text)
            hint = a.getString(R.styleable.PrireRoEditText_hint)
            iconRes = a.getResourceId(R.styleable.PrireRoEditText_icon, 0)
            textColor =
                a.getColor(R.styleable.PrireRoEditText_textColor, 0xDE000000.toInt())
            hintColor =
                a.getColor(R.styleable.PrireRoEditText_hintColor, 0xFF9B9B9B.toInt())
            iconColor =
                a.getColor(R.styleable.PrireRoEditText_iconColor, 0xFF4A4A4A.toInt())
            dividerColor =
                a.getColor(R.styleable.PrireRoEditText_dividerColor, 0xFFE6E6E6.toInt())
            maxLines = a.getInt(R.styleable.PrireRoEditText_maxLines, 1)
            focusableInTouchMode = a.getBoolean(R.styleable.PrireRoEditText_focusableInTouchMode, true)
            imeOptions = a.getInt(
                R.styleable.PrireRoEditText_imeOptions,
                EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            )
            inputType = a.getInt(R.styleable.PrireRoEditText_inputType, InputType.TYPE_CLASS_TEXT)
            if (a.hasValue(R.styleable.PrireRoEditText_mode)) {
                // The attribute integer is matched against Mode.value, so 2 gives PICKER; an
                // unmatched number such as 5 leaves the current mode, EDIT_TEXT.
                mode = Mode.values().firstOrNull { it.value == a.getInt(R.styleable.PrireRoEditText_mode, 0) }
                    ?: mode
            }
        } finally {
            a.recycle()
        }

        // Setup styleable properties
        editText.setText(text)
        editText.hint = hint
        editText.setTextColor(textColor)
        editText.setHintTextColor(hintColor)
        editText.maxLines = maxLines
        editText.isFocusableInTouchMode = focusableInTouchMode
        editText.imeOptions = imeOptions
        editText.inputType = inputType
        // GONE rather than INVISIBLE, so a missing icon takes no space in the row.
        if (iconRes != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(iconRes)
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            icon.visibility = View.GONE
        }
        divider.setBackgroundColor(dividerColor)

        // Setup text modification listening
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // A null baseline compares as "". Trace with baseline "abc": typing "abcd" moves
            // UNCHANGED to MODIFIED and calls onModified once. Further edits that still differ
            // fire nothing. Deleting back to "abc" returns to UNCHANGED and calls onUnchanged.
            override fun afterTextChanged(s: Editable) {
                when (textState) {
                    TextState.UNCHANGED -> {
                        if (s.toString() != text.orEmpty()) {
                            textState = TextState.MODIFIED
                            textStateListener?.onModified()
                        }
                    }
                    TextState.MODIFIED -> {
                        if (s.toString() == text.orEmpty()) {
                            textState = TextState.UNCHANGED
                            textStateListener?.onUnchanged()
                        }
                    }
                }
            }
        })

        // The progress bar tint comes only from the field or setProgressBarColor; no attribute
        // feeds it.
        progressBar.indeterminateTintList = ColorStateList.valueOf(progressBarColor)

        // Only PICKER changes the container here; the other modes keep the visibility set in the
        // layout.
        if (mode == Mode.PICKER) {
            container.visibility = View.VISIBLE
        }
    }

    /**
     * The state is reset before editText.setText, so the watcher sees new text equal to the
     * baseline and fires nothing. onUnchanged is then called once in every case, even if the state
     * was already unchanged.
     */
    fun setText(text: String?) {
        this.text = text
        textState = TextState.UNCHANGED
        editText.setText(text)
        textStateListener?.onUnchanged()
    }

    fun setHint(hint: String?) {
        this.hint = hint
        editText.hint = hint
    }

    fun setMaxLines(maxLines: Int) {
        this.maxLines = maxLines
        editText.maxLines = maxLines
    }

    /**
     * Mirrors the icon logic in init, so the stored iconColor is reapplied whenever the image
     * changes.
     */
    fun setIconRes(@DrawableRes iconRes: Int) {
        this.iconRes = iconRes
        if (iconRes != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(iconRes)
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            icon.visibility = View.GONE
        }
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        editText.setTextColor(textColor)
    }

    fun setHintColor(hintColor: Int) {
        this.hintColor = hintColor
        editText.setHintTextColor(hintColor)
    }

    /**
     * Tints the icon even while it is hidden; the value is stored, so a later setIconRes reapplies
     * it.
     */
    fun setIconColor(iconColor: Int) {
        this.iconColor = iconColor
        icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
    }

    fun setDividerColor(dividerColor: Int) {
        this.dividerColor = dividerColor
        divider.setBackgroundColor(dividerColor)
    }

    fun setProgressBarColor(progressBarColor: Int) {
        this.progressBarColor = progressBarColor
        progressBar.indeterminateTintList = ColorStateList.valueOf(progressBarColor)
    }

    /**
     * Holds one listener and replaces any earlier one. Registering it does not report the current
     * state.
     */
    fun setTextStateListener(textStateListener: TextStateListener) {
        this.textStateListener = textStateListener
    }

    fun setDropDownAnchor(@IdRes anchor: Int) {
        editText.setDropDownAnchor(anchor)
    }

    fun setAdapter(adapter: ArrayAdapter<*>?) {
        editText.setAdapter(adapter)
    }

    /**
     * Sets the number of typed characters needed before suggestions drop down.
     */
    fun setThreshold(threshold: Int) {
        editText.threshold = threshold
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        editText.onItemClickListener = listener
    }

    /**
     * Applies the description to the inner editText, not to this frame. Because it takes a String,
     * it is an overload rather than an override of View's method.
     */
    fun setContentDescription(contentDescription: String) {
        editText.contentDescription = contentDescription
    }

    fun setContainerVisibility(visibility: Int) {
        container.visibility = visibility
    }

    /**
     * value is the integer that the mode attribute is matched against in init.
     */
    enum class Mode(val value: Int) {
        EDIT_TEXT(0),
        SUGGESTIONS(1),
        PICKER(2)
    }

    enum class TextState {
        MODIFIED,
        UNCHANGED
    }

    /**
     * onModified and onUnchanged fire on watcher transitions, and onUnchanged also fires on every
     * setText.
     */
    interface TextStateListener {
        fun onModified()
        fun onUnchanged()
    }
}
