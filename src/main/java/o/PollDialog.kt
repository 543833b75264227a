/*
 * Shows a single poll as a bottom-anchored, non-cancelable dialog with a close button, the
 * question, one PollAnswerView per answer and a status line, stacked in order by a chain built
 * over their view ids. bind() rebuilds the answer views only when the poll execution id changes.
 * It then locks the answers once a user answer is known and fills in vote percentages once results
 * are released. A chosen answer arrives through onAnswerSelected, which disables every answer,
 * shows a loading status and passes the id to the view model's submitAnswer. The close button only
 * hides the dialog and sets hideRequested, while close() detaches listeners and dismisses it.
 */
package o

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog as BaseDialog
import androidx.core.content.ContextCompat as ActivityStarter
import app.PollAnswerView
import core.LayoutConstraints
import kotlinx.coroutines.launch
import o.ServiceLocator as AppServices
import android.view.View as LayoutDirectionHelper
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.ixlalia.model.Poll
import com.prirero.android.ui.ixlalia.model.PollAnswer

class PollDialog(context: Context) : BaseDialog(context, 0), PollAnswerView.Listener {

    private var viewModel: PollViewModel? = null
    /**
     * Set to true by markHideRequested when the close button hides the dialog; nothing in this
     * class resets it.
     */
    var hideRequested: Boolean = false
    /**
     * 16 dp converted to pixels with the system display density, used for padding and answer
     * margins; at density 2.0 this is 32 px.
     */
    private val padding = (Resources.getSystem().displayMetrics.density * 16).toInt()
    private val contrastHelper = AppServices.contrastModeHelper()

    private val closeButton = ImageButton(context).apply {
        id = LayoutDirectionHelper.generateViewId()
        setBackgroundColor(Color.TRANSPARENT)
        setImageDrawable(ActivityStarter.getDrawable(context, R.drawable.close_black))
        val _48dp = (Resources.getSystem().displayMetrics.density * 48).toInt()
        layoutParams = ContainerView.LayoutParams(_48dp, _48dp).apply {
            topToTop = 0
            endToEnd = 0
        }
        // Hides rather than dismisses, so the dialog and its views stay intact and can be shown
        // again.
        setOnClickListener { markHideRequested(this@PollDialog) }
    }

    private val questionView = TextView(context).apply {
        id = LayoutDirectionHelper.generateViewId()
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        layoutParams = ContainerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private val statusView = TextView(context).apply {
        id = LayoutDirectionHelper.generateViewId()
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        textSize = 12f
        layoutParams = ContainerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(padding, padding, padding, padding)
        // Hidden until an answer is submitted; binding a new execution and updateResults hide it
        // again.
        visibility = View.GONE
    }

    var currentPoll: Poll? = null
    /**
     * Maps each answer id to its view; bind, updateResults and clearAnswerListeners reach answer
     * views only through this map.
     */
    private val answerParsers = mutableMapOf<String, PollAnswerView>()
    /**
     * Ids in top-to-bottom order for the chain: close button, question, the answers in their given
     * order, then the status line.
     */
    private val answerViewIds = mutableListOf<Int>()

    /**
     * Declared after the three views it adds, because property initializers run in textual order
     * and those views would not exist yet otherwise.
     */
    private val container = ContainerView(context).apply {
        id = LayoutDirectionHelper.generateViewId()
        setPadding(padding, padding, padding, padding)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(padding, padding, padding, padding)
        }
        addView(closeButton)
        addView(questionView)
        addView(statusView)
        // In any non-default contrast appearance, this swaps in contrast colors and the other
        // close icon.
        if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
            setBackgroundColor(contrastHelper.colorFor(ContrastModeColor.Background2))
            questionView.setTextColor(contrastHelper.colorFor(ContrastModeColor.Foreground1))
            statusView.setTextColor(contrastHelper.colorFor(ContrastModeColor.Foreground1))
            closeButton.setImageDrawable(ActivityStarter.getDrawable(this@PollDialog.context, R.drawable.close))
        }
    }

    init {
        // Back presses and outside touches do not cancel the dialog.
        setCancelable(false)
        setContentView(container)
    }

    fun bind(viewModel: PollViewModel, poll: Poll) {
        this.viewModel = viewModel
        val pollExecution = poll.pollExecution
        if (pollExecution != null) {
            // Rebuilds only when the execution differs from the one shown; binding the same
            // execution again keeps the views and runs just the answer and result steps below.
            if (currentPoll?.pollExecution?.id != pollExecution.id) {
                statusView.visibility = View.GONE
                answerParsers.values.forEach { container.removeView(it) }
                answerParsers.clear()
                answerViewIds.clear()
                // The chain order is rebuilt from scratch: close button and question first,
                // answers appended by addAnswerView, status last.
                answerViewIds.add(closeButton.id)
                answerViewIds.add(questionView.id)
                questionView.text = pollExecution.question

                pollExecution.answers.forEach { addAnswerView(it) }

                answerViewIds.add(statusView.id)
                // Runs only after every answer view is in the container and answerViewIds is
                // complete, so that the chain covers all of them.
                layoutAnswers()

                currentPoll = poll
            }

            // Once the user has answered, every answer is disabled and the chosen one is marked.
            poll.userAnswer?.let { userAnswer ->
                clearAnswerListeners()
                answerParsers[userAnswer]?.setIsUserAnswer()
            }

            if (pollExecution.resultsReleased) {
                // Each view is set up again with the released answer data before percentages are
                // applied.
                pollExecution.answers.forEach { answerParsers[it.id]?.setupAnswer(it) }
                // Answers with null votes are left out of the map, so they get no percentage and
                // do not count toward the total.
                updateResults(pollExecution.answers.mapNotNull { answerIt ->
                    answerIt.votes?.let { votes ->
                        answerIt.id to votes
                    }
                }.toMap())
            }
        }
    }

    private fun addAnswerView(answer: PollAnswer) {
        val answerView = PollAnswerView(context).apply {
            id = LayoutDirectionHelper.generateViewId()
            val _48dp = (Resources.getSystem().displayMetrics.density * 48).toInt()
            layoutParams = ContainerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, _48dp)
            setupAnswer(answer)
            setListener(this@PollDialog)
        }
        // The order in which answers are added sets their place in the chain.
        answerViewIds.add(answerView.id)
        answerParsers[answer.id] = answerView
        container.addView(answerView)
    }

    private fun layoutAnswers() {
        LayoutConstraints().apply {
            copyFrom(container)
            createChain(answerViewIds.toIntArray(), null)
            // Only answer views get the padding margin; the close button, question and status line
            // do not.
            answerParsers.values.map { it.id }.forEach { setMargin(it, 3, padding) }
            applyTo(container)
        }
    }

    private fun updateResults(results: Map<String, Int>) {
        statusView.visibility = View.GONE
        results.keys.forEach { id ->
            val votes = results.values.sum()
            // Each answer's share of all counted votes: with votes of 3 and 1, the answers get
            // 75.0 and 25.0, and a zero total gives 0.0 to every answer.
            val percentage: Double = if (votes > 0) (results[id] ?: 0) / votes.toDouble() * 100 else 0.0
            answerParsers[id]?.setResult(percentage)
        }
    }

    override fun onAnswerSelected(id: String) {
        // Answers are disabled first, so no further answer can be clicked while this one is being
        // submitted.
        clearAnswerListeners()
        statusView.text = AppServices.translator().translate("live-stream.polling.loading")
        statusView.visibility = View.VISIBLE
        // With no view model bound, the status still shows loading but nothing is submitted.
        viewModel?.run { modelScope.launch { submitAnswer(id) } }
    }

    /**
     * Turns off clicking and enabled state on every answer view; used on selection and once a user
     * answer is known.
     */
    private fun clearAnswerListeners() {
        answerParsers.entries.forEach { pair ->
            pair.value.let {
                it.setOnClickListener(null)
                it.isClickable = false
                it.isEnabled = false
            }
        }
    }

    override fun show() {
        // Window styling is applied whenever the dialog is not on screen, including when it is
        // shown again after a hide.
        if (!isShowing) {
            window?.run {
                setBackgroundDrawableResource(R.drawable.background_polling_dialog)
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        super.show()
    }

    fun close() {
        answerParsers.entries.forEach { pair ->
            pair.value.setListener(null)
            pair.value.setOnClickListener(null)
        }
        answerParsers.clear()
        closeButton.setOnClickListener(null)
        // With the view model dropped, a late onAnswerSelected submits nothing.
        viewModel = null
        dismiss()
    }

    companion object {

        @JvmStatic
        fun markHideRequested(dialog: PollDialog) {
            dialog.hideRequested = true
            dialog.hide()
        }
    }

}
