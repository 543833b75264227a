package o

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A filter tag: a rounded label in the tag's colour, filled with it and in the selected text colour
 * when chosen, outlined with it and in the default text colour when not.
 */
class TagChip(context: Context) : AppCompatTextView(context) {
    private var defaultTextColor = currentTextColor
    private var selectedTextColor = currentTextColor
    private var color = 0
    private val density = context.resources.displayMetrics.density

    init {
        gravity = Gravity.CENTER
        val h = (12 * density).toInt()
        val v = (6 * density).toInt()
        setPadding(h, v, h, v)
    }

    fun setDefaultTextColor(color: Int) {
        defaultTextColor = color
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /** Shows the tag chosen or not; [onApplied] runs once the state is shown. */
    fun applyState(selected: Boolean, onApplied: Runnable?) {
        isSelected = selected
        val tagColor = color
        background = GradientDrawable().apply {
            cornerRadius = 16 * density
            setStroke((1 * density).toInt(), tagColor)
            setColor(if (selected) tagColor else 0)
        }
        setTextColor(if (selected) selectedTextColor else defaultTextColor)
        onApplied?.run()
    }
}
