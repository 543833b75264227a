/*
 * Drives a branding screen and styles its items. The presenter fills the view's title and subtitle
 * with translated text. When rebranding, it locks the view and asks the branding manager to apply
 * the new branding. On success the branding is saved and the view closes; on failure the view is
 * unlocked and an error toast is shown. The nested ItemStyle reads colors, stroke width, shape and
 * insets from a style resource and paints them as a TextView background.
 */
package o

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.widget.TextView
import androidx.core.view.ViewCompat as ViewBackgrounds
import com.google.android.material.R
import com.google.android.material.shape.AbsoluteCornerSize as FixedCornerSize
import translation.Translator

/**
 * The manager can only be injected through this private constructor; the public one takes it from
 * ServiceLocator.
 */
class BrandingPresenterImpl private constructor(private val view: BrandingContract.BrandingView, private val brandingManager: BrandingManager) : BrandingContract.BrandingPresenter {
    /**
     * Assigned in the init block at the end of the class, so it is ready before any presenter
     * method is called.
     */
    private val strings: Translator

    constructor(view: BrandingContract.BrandingView) : this(view, ServiceLocator.brandingManager())

    override fun setTitles() {
        view.setTitle(strings.translate("rebranding.rebranding_labels.rebrand_title"))
        view.setSubtitle(strings.translate("rebranding.rebranding_labels.rebrand_subtitle"))
    }

    /**
     * Hides the input, shows progress and disables the buttons before the asynchronous apply, so
     * the user cannot start a second request while one is running.
     */
    override fun rebrand(branding: String, brandingViewListener: BrandingContract.BrandingView.Listener?) {
        view.hideInputText()
        view.showProgressBar()
        view.disableButtons()
        brandingManager.applyBranding(branding, object : BrandingManager.Callback {
            override fun onSuccess() {
                // The branding is saved only after it has been applied, so a failed branding is
                // never stored.
                brandingManager.saveBranding(branding)
                view.closeView()
            }

            // Reverses each UI step taken in rebrand, so the user can try again.
            override fun onError() {
                view.hideProgressBar()
                view.showInputText()
                view.enableButtons()
                view.showToastMessage(strings.translate("rebranding.brand_error_text"))
            }
        })
    }

    override fun close() {
        view.closeView()
    }

    /**
     * Only create can build one; it always passes a non-null Rect.
     */
    class ItemStyle private constructor(private val fillColor: ColorStateList, private val textColor: ColorStateList, private val strokeColor: ColorStateList, private val strokeWidth: Int, private val borders: ShapeAppearanceHolder, val insets: Rect?) {
        init {
            // Any negative inset side is rejected with IllegalArgumentException.
            if (insets!!.left < 0) throw IllegalArgumentException()
            if (insets.top < 0) throw IllegalArgumentException()
            if (insets.right < 0) throw IllegalArgumentException()
            if (insets.bottom < 0) throw IllegalArgumentException()
        }

        /**
         * Both drawables share one shape. The first is filled and stroked as the content. The
         * second is the ripple mask, which keeps the ripple inside that shape.
         */
        fun applyTo(view: TextView) {
            val background = ShapedDrawable()
            val foregroundShape = ShapedDrawable()
            background.setShapeAppearanceModel(borders)
            foregroundShape.setShapeAppearanceModel(borders)
            // The fill is assigned only when it is a different object. onStateChange with the
            // current state then makes the drawable resolve the color for that state.
            if (background.drawableState.fillColor !== fillColor) {
                background.drawableState.fillColor = fillColor
                background.onStateChange(background.state)
            }
            background.setStroke(strokeWidth.toFloat(), strokeColor)
            view.setTextColor(textColor)
            // RippleDrawable exists from Lollipop onward. The ripple uses the text color at alpha
            // 30 of 255, so opaque black text gives a ripple of 0x1E000000.
            val drawable: Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RippleDrawable(textColor.withAlpha(30), background, foregroundShape)
            } else {
                background
            }
            // Each side is inset by its own value from the Rect, so the background is drawn inside
            // those margins.
            ViewBackgrounds.setBackground(view, InsetDrawable(drawable, insets!!.left, insets.top, insets.right, insets.bottom))
        }

        companion object {
            fun create(context: Context, styleResId: Int): ItemStyle {
                require(styleResId != 0) { "Cannot create a CalendarItemStyle with a styleResId of 0" }
                val a = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem)
                // Indices follow MaterialCalendarItem: left 0, right 1, top 2, bottom 3; a missing inset
                // counts as 0.
                val insetLeft = a.getDimensionPixelOffset(0, 0)
                val insetTop = a.getDimensionPixelOffset(2, 0)
                val insetRight = a.getDimensionPixelOffset(1, 0)
                val insetBottom = a.getDimensionPixelOffset(3, 0)
                val insets = Rect(insetLeft, insetTop, insetRight, insetBottom)
                // Colors come from attribute indices 4 for fill, 9 for text and 7 for stroke; the
                // stroke width comes from index 8, with 0 when it is missing.
                val fillColor = ColorResources.getColorStateList(context, a, 4)
                val textColor = ColorResources.getColorStateList(context, a, 9)
                val strokeColor = ColorResources.getColorStateList(context, a, 7)
                val strokeWidth = a.getDimensionPixelSize(8, 0)
                // The shape is built from the resource ids at indices 5 and 6, with a fixed corner
                // size of 0 passed to the builder.
                val builder =
                        ShapeAppearanceHolder.builder(context, a.getResourceId(5, 0), a.getResourceId(6, 0), FixedCornerSize(0.0F))
                val borders: ShapeAppearanceHolder = ShapeAppearanceHolder(builder)
                // Recycled only after every attribute has been read, because the TypedArray must
                // not be used once it is recycled.
                a.recycle()
                return ItemStyle(fillColor, textColor, strokeColor, strokeWidth, borders, insets)
            }
        }
    }

    init {
        strings = ServiceLocator.translator()
    }
}
