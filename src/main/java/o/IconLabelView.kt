/*
 * A FrameLayout that inflates an icon, a text label and a divider, and styles them from XML
 * attributes or from later setter calls. The constructor reads the label, the icon resource and
 * three colors from the IconLabelView styleable, keeping the field defaults when an attribute is
 * absent, and then applies them. Each setter stores its value in the matching field and updates
 * the child view at once.
 */
package o

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.roche.mytrialconnect.R

class IconLabelView : FrameLayout {

  private val labelView: TextView
  private val iconView: ImageView
  private val divider: View

  private var labelText: String? = null
  private var iconRes: Int = 0
  /**
   * The defaults are ARGB values. toInt() is needed because these hex literals exceed
   * Int.MAX_VALUE and are therefore Long in Kotlin.
   */
  private var textColor: Int = 0xDE000000.toInt()
  private var iconColor: Int = 0xFF4A4A4A.toInt()
  private var dividerColor: Int = 0xFFE6E6E6.toInt()

  /**
   * Both shorter constructors chain to the three-argument one, so inflation and attribute reads
   * happen in one place.
   */
  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    View.inflate(context, R.layout.view_icon_label, this)

    labelView = findViewById(R.id.text)
    iconView = findViewById(R.id.icon)
    divider = findViewById(R.id.divider)

    // The numeric indexes are positions in R.styleable.IconLabelView. Reordering that
    // array changes which attribute each read gets. recycle() runs in finally, so the TypedArray
    // is released even if a read throws.
    context.theme.obtainStyledAttributes(attrs, R.styleable.IconLabelView, 0, 0)
        .apply {

          try {
            // getString returns null when the label attribute is missing, leaving the label empty.
            labelText = getString(3)
            iconRes = getResourceId(0, 0)
            textColor = getColor(4, textColor)
            iconColor = getColor(1, iconColor)
            dividerColor = getColor(2, dividerColor)
          } finally {
            recycle()
          }
        }

    labelView.text = labelText
    labelView.setTextColor(textColor)

    // A zero resource id means no icon. The icon view is then set to GONE, so it takes no layout
    // space.
    if (iconRes != 0) {
      iconView.visibility = View.VISIBLE
      iconView.setImageResource(iconRes)
      // SRC_ATOP tints the icon's drawn pixels with the color while keeping the icon's alpha
      // shape.
      iconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
    } else {
      iconView.visibility = View.GONE
    }

    divider.setBackgroundColor(dividerColor)
  }

  fun setText(text: String) {
    labelText = text
    labelView.text = text
  }

  /**
   * Zero hides the icon view; any other id shows it and loads that image.
   */
  fun setIconRes(iconRes: Int) {
    this.iconRes = iconRes

    if (iconRes != 0) {
      iconView.visibility = View.VISIBLE
      iconView.setImageResource(iconRes)
    } else {
      iconView.visibility = View.GONE
    }
  }

  fun setTextColor(color: Int) {
    textColor = color
    labelView.setTextColor(color)
  }

  fun setIconColor(color: Int) {
    iconColor = color
    iconView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
  }

  fun setDividerColor(color: Int) {
    dividerColor = color
    divider.setBackgroundColor(color)
  }
}
