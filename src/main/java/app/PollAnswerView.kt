/*
 * A card that shows one poll answer, lets the user pick it, and later shows its result as a
 * percentage and a progress fill. The constructor builds the views in code: a constraint container
 * holding the progress bar underneath the answer text and a percent label. It also sets the base
 * card colours and, when contrast mode is on, the contrast colours. `setupAnswer` must run first,
 * because the `lateinit` answer is read by `applyCorrectStyle` and by the click path. A tap goes
 * through a shared click listener to `setIsUserAnswer` and then to the `Listener`. `setResult`
 * then disables the card, fills in the result and restyles correct answers.
 */
package app

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat as ContextColors
import o.ServiceLocator
import com.google.android.material.card.MaterialCardView
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.ixlalia.model.PollAnswer
import java.util.Locale

class PollAnswerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Set only by `setupAnswer`; reading it earlier throws `UninitializedPropertyAccessException`.
     */
    private lateinit var pollAnswer: PollAnswer

    private val contrastModeHelper = ServiceLocator.contrastModeHelper()
    private val questionText: TextView
    private val percentText: TextView
    private val progressBar: ProgressBar

    private var answerListener: Listener? = null

    fun setListener(listener: Listener?) {
        answerListener = listener
    }

    interface Listener {
        fun onAnswerSelected(id: String)
    }

    /**
     * One stateless listener is shared by every card, so it recovers the card from the clicked
     * view instead of holding a reference.
     */
    private object AnswerClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            v?.run {
                if (this is PollAnswerView) {
                    selectAnswer(this)
                }
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Converted to pixels with the system display density, so at density 2.0 this gives 32 px
        // and the radius gives 8 px.
        val topPadding: Int = (16 * Resources.getSystem().displayMetrics.density).toInt()
        val cornerRadius: Int = (4 * Resources.getSystem().displayMetrics.density).toInt()
        setCardBackgroundColor(ContextColors.getColorStateList(context, R.color.cz_core_white))
        setStrokeColor(ContextColors.getColorStateList(context, R.color.cz_core_grey2))
        setElevation(0f)
        setRadius(cornerRadius.toFloat())
        setStrokeWidth((1 * Resources.getSystem().displayMetrics.density).toInt())

        val container = ConstraintLayout(context, attrs, defStyleAttr).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        addView(container)

        // Width 0 in its layout params makes it fill the space between the parent's start and the
        // percent label, and the single line ends in an ellipsis.
        questionText = TextView(context, attrs, defStyleAttr).apply {
            id = View.generateViewId()
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            setSingleLine()
            maxLines = 1
            setPadding(topPadding, paddingTop, topPadding, paddingBottom)
        }
        percentText = TextView(context, attrs, defStyleAttr).apply {
            id = View.generateViewId()
            gravity = Gravity.CENTER
            setPadding(paddingLeft, paddingTop, topPadding, paddingBottom)
            // Hidden until `setResult`, so the answer text takes the full width before results are
            // shown.
            visibility = GONE
        }
        // Passing `this` without attaching lets the layout's root params resolve; the bar is added
        // to the container later.
        progressBar = LayoutInflater.from(context).inflate(
            R.layout.poll_progress_bar,
            this,
            false
        ) as ProgressBar
        progressBar.apply {
            id = View.generateViewId()
            progressTintList = ColorStateList.valueOf(ContextColors.getColor(context, R.color.cz_meta_poll_answer_selected_background))
        }

        val questionTextLP = ConstraintLayout.LayoutParams(
            0,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToStart = percentText.id
        }
        val percentTextLP = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        questionText.layoutParams = questionTextLP
        percentText.layoutParams = percentTextLP

        // Instantiate with placeholder text for IDE preview
        if (isInEditMode) {
            questionText.text = "This is a very very very very very very very very very very very very long question"
            percentText.apply {
                compoundDrawablePadding = topPadding
                text = "50%"
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_polling_correct, 0, 0, 0)
            }
            setStrokeColor(ColorStateList.valueOf(ContextColors.getColor(context, R.color.cz_meta_poll_answer_success_border)))
            progressBar.apply {
                progressTintList = ColorStateList.valueOf(ContextColors.getColor(context, R.color.cz_meta_poll_answer_success_background))
                progress = 50
            }
        }

        // The progress bar is added first so that it draws behind both texts and acts as a fill
        // behind the row.
        container.addView(progressBar)
        container.addView(questionText)
        container.addView(percentText)
        setOnClickListener(AnswerClickListener)

        // Any non-default appearance replaces the card background and both text colours set above.
        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            setBackgroundColor(contrastModeHelper.colorFor(ContrastModeColor.Background1))
            questionText.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1))
            percentText.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1))
        }
    }

    /**
     * For a correct answer the success border and icon are applied here already, but the icon
     * stays hidden while the percent label is gone.
     */
    fun setupAnswer(pollAnswer: PollAnswer) {
        this.pollAnswer = pollAnswer
        questionText.text = pollAnswer.text
        applyCorrectStyle()
    }

    /**
     * Disabling the card keeps taps from triggering the click listener once results are shown.
     */
    fun setResult(result: Double) {
        isEnabled = false
        questionText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        percentText.visibility = VISIBLE

        // Format to 2 decimal points
        var formattedResult = String.format(Locale.ROOT, "%.2f", result)
        // Strips trailing zeros and then a dangling dot, so 50.00 becomes "50" and 33.50 becomes
        // "33.5". The dot check keeps a dot-free string such as "100" from losing its zeros.
        if (formattedResult.isNotEmpty() && formattedResult.indexOf(".") >= 0) {
            formattedResult =
                formattedResult.replace("0*$".toRegex(), "").replace("\\.$".toRegex(), "")
        }

        percentText.text = "$formattedResult%"
        // The bar gets the truncated value, so 33.5 fills to 33.
        progressBar.progress = result.toInt()
        setBackgroundColor(Color.TRANSPARENT)

        applyCorrectStyle()
    }

    private fun applyCorrectStyle() {
        // Black text applies only when this card was already marked as the user's answer, so
        // `setIsUserAnswer` must come before `setResult` for that colour.
        if (pollAnswer.isCorrect) {
            questionText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            if (isSelected) {
                questionText.setTextColor(Color.BLACK)
                percentText.setTextColor(Color.BLACK)
            }
            percentText.apply {
                compoundDrawablePadding = (16 * Resources.getSystem().displayMetrics.density).toInt()
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_polling_correct, 0, 0, 0)
            }

            strokeColor = ContextColors.getColor(context, R.color.cz_meta_poll_answer_success_border)
            progressBar.apply {
                progressTintList = ColorStateList.valueOf(ContextColors.getColor(context, R.color.cz_meta_poll_answer_success_background))
            }
        }
    }

    /**
     * Setting `isSelected` goes through the override below, which widens the stroke to 3 dp.
     */
    fun setIsUserAnswer() {
        setBackgroundColor(ContextColors.getColor(context, R.color.cz_meta_poll_answer_selected_background))
        setStrokeColor(ContextColors.getColor(context, R.color.cz_meta_poll_answer_selected_border))
        isSelected = true
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        setStrokeWidth(
            (if (selected) 3f * Resources.getSystem().displayMetrics.density else 1f * Resources.getSystem().displayMetrics.density).toInt()
        )
    }

    companion object {
        /**
         * Lives in the companion so it can reach the card's private listener and answer; the card
         * is styled as chosen before the listener gets the answer id.
         */
        private fun selectAnswer(pollAnswerView: PollAnswerView) {
            pollAnswerView.setIsUserAnswer()
            pollAnswerView.answerListener?.onAnswerSelected(pollAnswerView.pollAnswer.id)
        }
    }
}
