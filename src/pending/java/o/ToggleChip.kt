/*
 * Draws a checkable chip as a stroked rounded outline with a centered one-line label, plus a fill
 * that is either a circle growing from the start edge or a full rounded rectangle, all driven by a
 * progress value from 0 to 1. onMeasure builds the text layout, stores contentHeight and installs
 * the rounded outline, and onDraw reads those results, so a measure pass must come before the
 * first draw. animateChecked moves progress through a ValueAnimator, while setChecked and toggle
 * set it at once, and the view counts as checked only when progress is exactly 1. A nested wrapper
 * forwards scroll events to a registry's delegate under the registry's lock and queues them while
 * that delegate is multicast.
 */
package o

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.Checkable

import com.roche.mytrialconnect.R

/**
 * A custom toggle chip with a checked and an unchecked state. It draws a single line label and,
 * optionally, a circular thumb that grows over the chip and shows an icon while checked.
 */
class ToggleChip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Checkable {
    private val strokePaint: Paint
    private val textPaint: TextPaint
    private val thumbPaint: Paint
    /**
     * Its bounds are centered on the origin, so onDraw can translate to a point and scale the icon
     * about its own center.
     */
    private val iconDrawable: Drawable
    /**
     * Drawn last, over everything else, and kept in sync with the view's drawable state and touch
     * hotspot.
     */
    private val trackDrawable: Drawable
    /**
     * Read from an attribute that init requires, and used both in the reserved width and around
     * the text.
     */
    private val padding: Int
    private val cornerRadius: Float

    /** Sets the chip color. */
    fun setColor(value: Int) {
        // The thumb and the outline share this one color, and a redraw is posted only when the
        // value changes.
        if (color != value) {
            color = value
            thumbPaint.color = value
            strokePaint.color = value
            postInvalidateOnAnimation()
        }
    }

    /** Sets the selected label text color. */
    fun setSelectedTextColor(value: Int) {
        selectedTextColor = value
        if (value != 0) {
            // mutate() keeps the tint from reaching other users of the same drawable state; a
            // value of 0 means no selected color and leaves the icon untinted.
            iconDrawable.mutate().setTint(value)
        }
    }

    /** Sets the default label text color. */
    fun setDefaultTextColor(value: Int) {
        // No invalidate is needed for the next frame to use it, because onDraw sets
        // textPaint.color on every draw.
        defaultTextColor = value
    }

    /** Sets the label typeface. */
    fun setTypeface(value: Typeface) {
        if (typeface != value) {
            typeface = value
            textPaint.typeface = value
            postInvalidateOnAnimation()
        }
    }

    /** Sets the label text. */
    fun setText(value: CharSequence) {
        text = value
        contentDescription = value
        // A relayout is needed because the text layout is only rebuilt in onMeasure.
        requestLayout()
    }

    private val interpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in)
    private var animator: ValueAnimator? = null
    /**
     * 0 is unchecked, 1 is checked, and values in between appear only while animating.
     */
    private var progress = 0f //Initial unchecked state.
    /**
     * Two paddings plus the text layout height; onDraw and the outline use it to center the chip
     * when the view is taller.
     */
    private var contentHeight = 0
    /**
     * Assigned only in onMeasure, so drawing before a measure throws.
     */
    private lateinit var textLayout: StaticLayout
    private var defaultTextColor = 0
    private var selectedTextColor = 0
    private var typeface = Typeface.DEFAULT
    private var color = 0
    private var text: CharSequence = ""
    private var circularThumb = true

    init {
        // The indices read below are positions in Styleables.ToggleChipAttrs.ATTRS.
        val attrs = context.obtainStyledAttributes(
            attrs,
            Styleables.ToggleChipAttrs.ATTRS,
            2130968997, // Default style attribute.
            R.style.DefaultFilters)
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.strokeWidth = AttrUtils.getDimension(attrs, 11)
            it.style = Paint.Style.STROKE
        }
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
            // At this point defaultTextColor and typeface still hold their initial values, because
            // the property initializers above run before this block.
            it.color = defaultTextColor
            it.textSize = AttrUtils.getDimension(attrs, 0)
            it.letterSpacing = attrs.getFloat(7, 0f)
            it.typeface = typeface
        }
        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // A 24px icon, for example, gets bounds from -12 to 12 on each axis.
        iconDrawable = AttrUtils.getDrawable(attrs, 8).apply {
            setBounds(
                -intrinsicWidth / 2,
                -intrinsicHeight / 2,
                intrinsicWidth / 2,
                intrinsicHeight / 2)
        }
        trackDrawable = AttrUtils.getDrawable(attrs, 10).apply {
            // The callback lets the drawable invalidate this view, which verifyDrawable then
            // accepts.
            callback = this@ToggleChip
        }
        // Throws IllegalArgumentException when the padding attribute is absent.
        require(attrs.hasValue(2)) {
            "Attribute not defined in set."
        }
        padding = attrs.getDimensionPixelSize(2, 0)
        // No animator exists yet, so this only sets progress to 0 or 1.
        setChecked(attrs.getBoolean(3, false))
        val isCircularThumb = attrs.getBoolean(12, true)
        // A relayout is requested because the circular thumb adds the icon width to the reserved
        // horizontal space.
        if (circularThumb != isCircularThumb) {
            circularThumb = isCircularThumb
            requestLayout()
        }
        cornerRadius = attrs.getDimension(9, 0f)
        // The TypedArray is recycled only after the last read, cornerRadius included.
        attrs.recycle()
        // Drawing is clipped to the rounded outline that onMeasure installs.
        clipToOutline = true
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Space kept free of text: four paddings, both stroke widths and, for the circular thumb,
        // the icon width; padding 8, stroke 2 and icon 24 give 32 + 4 + 24 = 60.
        val horizontalPadding = padding * 4 + (strokePaint.strokeWidth * 2).toInt() + if (circularThumb) {
            iconDrawable.intrinsicWidth
        } else {
            0
        }
        // Text width used when the spec gives no limit.
        val unLimitedWidth = 1000
        val constrainedWidth = when (MeasureSpec.getMode(widthSpec)) {
            // EXACTLY and AT_MOST both subtract the reserved space, clamped at 0; a 200px spec
            // with 60 reserved leaves 140 for text.
            MeasureSpec.EXACTLY -> {
                (MeasureSpec.getSize(widthSpec) - horizontalPadding).coerceAtLeast(0)
            }
            MeasureSpec.AT_MOST -> {
                (MeasureSpec.getSize(widthSpec) - horizontalPadding).coerceAtLeast(0)
            }
            else -> {
                unLimitedWidth
            }
        }
        // Need to center the text within the remaining space.
        textLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // One line, centered in constrainedWidth, ellipsized at the end when too long.
            StaticLayout.Builder.obtain(text, 0, text.length, textPaint, constrainedWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(0f, 1f)
                .setIncludePad(true)
                .setMaxLines(1)
                .setEllipsize(TextUtils.TruncateAt.END)
                .build()
        } else { // Deprecated Support
            @Suppress("DEPRECATION")
            StaticLayout(
                text, 0, text.length,
                textPaint, constrainedWidth, Layout.Alignment.ALIGN_CENTER,
                1f, 0f, true, TextUtils.TruncateAt.END, constrainedWidth
            )
        }
        contentHeight = padding + textLayout.height + padding
        val requiredTextWidth = maxLineWidth(textLayout)
        // Half the text area the label does not fill; 140 wide with 80 of text gives 30.
        val emptySpaceWidth = (constrainedWidth - requiredTextWidth) / 2
        // The slack is added only when the text is at least as wide as it: 80 against 30 gives 60
        // + 80 + 30 = 170, while an unlimited 1000 gives slack 460 and a width of 140.
        val maxWidth = horizontalPadding + requiredTextWidth + when {
            requiredTextWidth < emptySpaceWidth -> 0
            else -> emptySpaceWidth
        }
        // The height never drops below suggestedMinimumHeight; any extra height is split above and
        // below the content in onDraw.
        setMeasuredDimension(
            maxWidth,
            contentHeight.coerceAtLeast(suggestedMinimumHeight)
        )
        // The track covers only the content band and is drawn after onDraw's vertical shift.
        trackDrawable.setBounds(0, 0, maxWidth, contentHeight)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The radius is capped at half the content height, so a large value yields a pill
                // shape.
                val cornerRadius = cornerRadius.coerceAtMost(contentHeight / 2.0f)
                // Uses the same vertical centering as onDraw's dy, so the clip lines up with the
                // drawing.
                val topCornerY = ((view.height - contentHeight) / 2).coerceAtLeast(0)
                outline.setRoundRect(
                    0,
                    topCornerY,
                    view.width,
                    topCornerY + contentHeight,
                    cornerRadius
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Vertical offset that centers the content band in a taller view, never negative.
        val dy = ((height - contentHeight) / 2f).coerceAtLeast(0f)
        val save = canvas.save()
        try {
            canvas.translate(0f, dy)
            val strokeWidth = strokePaint.strokeWidth
            val halfIconDrawableWidth = iconDrawable.intrinsicWidth / 2f
            val halfStrokeWidth = strokeWidth / 2f
            // The cap uses the height inside the stroke, because the stroke is drawn inset by half
            // its width.
            val cornerRadius = cornerRadius.coerceAtMost((contentHeight - strokeWidth) / 2f)
            val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
            // Don't need to draw the unfilled state if we're completely checked.
            if (progress < 1) {
                // Draw the stroke outer bounds
                canvas.drawRoundRect(
                    halfStrokeWidth,
                    halfStrokeWidth,
                    width - halfStrokeWidth,
                    contentHeight - halfStrokeWidth,
                    cornerRadius, cornerRadius, strokePaint
                )
            }
            // The circle stays centered near the start edge (mirrored in RTL), and its radius runs
            // from strokeWidth + half the icon width at progress 0 to the full width at 1; stroke
            // 2 and icon 24 give a radius of 14 when unchecked.
            if (circularThumb) {
                val endThumbCenterX = width.toFloat()
                val startThumbCenterX = strokeWidth + halfIconDrawableWidth
                val endPadThumbCenterX =
                    startThumbCenterX + (endThumbCenterX - startThumbCenterX) * progress
                val startPadThumbCenterX =
                    padding + strokeWidth + halfIconDrawableWidth
                canvas.drawCircle(
                    if (rtl) width - startPadThumbCenterX else startPadThumbCenterX,
                    contentHeight / 2f,
                    endPadThumbCenterX,
                    thumbPaint
                )
            } else {
                // Without the circular thumb, the whole chip is filled at any progress.
                canvas.drawRoundRect(
                    halfStrokeWidth,
                    halfStrokeWidth,
                    width - halfStrokeWidth,
                    contentHeight - halfStrokeWidth,
                    cornerRadius, cornerRadius, thumbPaint
                )
            }
            // Now we wish to center the text.
            val textLayoutDelta = (textLayout.width - maxLineWidth(textLayout)) / 2
            // Half of the layout's unused width; the layout centers the line, so subtracting this
            // moves the text to the layout's left edge.
            val textStartX = padding.toFloat()
            val startIconEnd = if (circularThumb) {
                // In LTR the space kept for the start icon shrinks as progress rises, and in RTL
                // it grows; an icon of 24 at progress 0.25 in LTR keeps 18.
                val iconScaleProgress = if (rtl) progress else 1 - progress
                iconDrawable.intrinsicWidth * iconScaleProgress
            } else {
                0f
            }
            val hiddenTextSizeX = textLayoutDelta.toFloat()
            // Blending happens only when a selected color is set and progress is above 0, using
            // progress as the fraction.
            textPaint.color = if (selectedTextColor != 0 && progress > 0) {
                ColorBlender.blend(defaultTextColor, selectedTextColor, progress)
            } else {
                defaultTextColor
            }
            val textTopY = (contentHeight - textLayout.height) / 2f
            val textSave = canvas.save()
            try {
                // With padding 8, stroke 2, icon 24, progress 0 and a delta of 30, the text starts
                // at 16 + 2 + 24 - 30 = 12.
                canvas.translate(
                    textStartX * 2 + strokeWidth + startIconEnd - hiddenTextSizeX,
                    textTopY
                )
                textLayout.draw(canvas)
            } finally {
                canvas.restoreToCount(textSave)
            }
            // The icon is drawn at the end side (mirrored in RTL), scaled by progress about its
            // center, so it grows in as the chip checks.
            if (circularThumb && progress > 0) {
                val checkPathStart =
                    width - strokeWidth - padding - halfIconDrawableWidth
                val checkPathCenterX = when {
                    rtl -> width - checkPathStart
                    else -> checkPathStart
                }
                val checkPathCenterY = contentHeight / 2f
                val save2 = canvas.save()
                try {
                    canvas.translate(checkPathCenterX, checkPathCenterY)
                    val scale = progress
                    val save3 = canvas.save()
                    try {
                        canvas.scale(scale, scale, 0f, 0f)
                        iconDrawable.draw(canvas)
                    } finally {
                        canvas.restoreToCount(save3)
                    }
                } finally {
                    canvas.restoreToCount(save2)
                }
            }
            trackDrawable.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    /**
     * Does nothing, and never invokes callback, when progress already equals the target; otherwise
     * it starts from the current progress, so reversing mid-animation continues from where the
     * chip is.
     */
    fun animateChecked(value: Boolean, callback: (() -> Unit)?) {
        val targetProgress = if (value) 1f else 0f
        if (targetProgress != progress) {
            animator?.cancel()
            val checkedAnimator = ValueAnimator.ofFloat(progress, targetProgress)
            checkedAnimator.addUpdateListener { animation ->
                val animationProgress = animation.animatedValue as Float
                if (progress != animationProgress) {
                    progress = animationProgress
                    postInvalidateOnAnimation()
                }
            }
            checkedAnimator.addListener(object : Animator.AnimatorListener {
                // Android's cancel() also calls onAnimationEnd, and this flag keeps a cancelled
                // run from snapping to its target or invoking callback.
                private var cancelled = false

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) {
                        updateProgress(targetProgress)
                        callback?.invoke()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // Do nothing.
                }

                override fun onAnimationStart(animation: Animator) {
                    // Do nothing.
                }
            })
            checkedAnimator.interpolator = interpolator
            // Checking takes 350ms and unchecking 200ms.
            checkedAnimator.duration = if (value) 350 else 200
            checkedAnimator.start()
            // Kept so that a later animateChecked or setChecked can cancel it.
            animator = checkedAnimator
        }
    }

    /**
     * Intermediate animation values count as unchecked.
     */
    override fun isChecked(): Boolean = progress == 1f

    override fun toggle() {
        // Any non-zero progress, mid-animation values included, maps to 0.
        val newValue = if (progress == 0f) 1f else 0f
        if (progress != newValue) {
            progress = newValue
            postInvalidateOnAnimation()
        }
    }

    /**
     * Without this, invalidation requests from trackDrawable through its callback would be
     * ignored.
     */
    override fun verifyDrawable(who: Drawable): Boolean =
        super.verifyDrawable(who) || who == trackDrawable

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Forwards pressed, focused and other states so the track can draw them.
        trackDrawable.state = drawableState
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        trackDrawable.jumpToCurrentState()
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        // Forward hotspot down to the track drawable.
        trackDrawable.setHotspot(x, y)
    }

    /**
     * Width of the widest line, truncated to an int; empty text gives 0.
     */
    private fun maxLineWidth(layout: StaticLayout): Int {
        var maxLineWidth = 0f
        for (index in 0 until layout.lineCount) {
            maxLineWidth = maxLineWidth.coerceAtLeast(layout.getLineWidth(index))
        }
        return maxLineWidth.toInt()
    }

    /**
     * A redraw is posted only when the value actually changes.
     */
    private fun updateProgress(value: Float) {
        if (progress != value) {
            progress = value
            postInvalidateOnAnimation()
        }
    }

    override fun setChecked(value: Boolean) {
        // Cancelling first stops a running animation from overwriting the value, and its cancelled
        // flag suppresses its callback.
        animator?.cancel()
        updateProgress(if (value) 1f else 0f)
    }

    /**
     * The registry's monitor is held across both the queueing and the delegate call, so the check,
     * the add and the forwarding happen as one step against others locking the same registry.
     */
    class ScrollListenerWrapper(private val registry: ScrollCoordinator.ScrollRegistry) : ScrollListener {
        override fun onScroll(event: ScrollEvent) {
            synchronized(registry) {
                // Events are recorded while the delegate is a multicast listener.
                if (registry.delegate is MulticastScrollListener) {
                    registry.pending.add(event)
                }
                // Every event reaches the delegate whether or not it was queued.
                registry.delegate.onScroll(event)
            }
        }
    }
}
