/*
 * Shows a highlighted question card that switches between an expanded form and a collapsed form.
 * The expanded form shows the avatar, the participant name and the question text, and the
 * collapsed form shows only the answering-now label. setQuestion fills the views and forces the
 * expanded form. Clicks on the card or on the expand control then toggle it, and each change is
 * animated through one delayed transition.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.prirero.android.R
import com.prirero.android.databinding.ViewHighlightedQuestionCardBinding
import com.prirero.android.ui.ixlalia.model.Question

class QuestionCardView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Inflated without a parent so that init can attach it with its own full-width, horizontally
   * centred layout params.
   */
  @JvmField
  val binding = ViewHighlightedQuestionCardBinding.bind(
    LayoutInflater.from(context).inflate(
      R.layout.view_highlighted_question_card,
      null,
      false
    )
  )

  init {
    binding.answeringNowText.text = Translations.translate(ServiceLocator.getTranslations(), "qna.answering_now")
    val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    lp.gravity = Gravity.CENTER_HORIZONTAL
    addView(binding.root, lp)
    // Both click paths pass null, which means toggle.
    binding.root.setOnClickListener { updateExpandState(null) }
    binding.expand.setOnClickListener { updateExpandState(null) }
  }

  /**
   * @param expand true - to expand, false - to collapse, null - to toggle current state
   */
  private fun updateExpandState(expand: Boolean?) {
    // The expand control's selected flag always holds the inverse of the current state, so it
    // doubles as the next toggle target. After an expand it is false, so a null request reads
    // false and collapses.
    val expandV = expand ?: binding.expand.isSelected

    val constraint = AutoTransition().addTarget(binding.participantImage)
      .addTarget(binding.participantName)
      .addTarget(binding.questionText)
      .addTarget(binding.answeringNowText)
      .addTarget(binding.expand)
      .setOrdering(TransitionSet.ORDERING_TOGETHER)

    val endAnimationListener = ChangeBounds().addTarget(this)
    val rootConstraint = ChangeBounds().addTarget(binding.root)

    // Started before the width and visibility changes below, so the transition captures the old
    // layout and animates to the new one.
    TransitionManager.beginDelayedTransition(
      this,
      TransitionSet()
        .addTransition(rootConstraint)
        .addTransition(endAnimationListener)
        .addTransition(constraint)
        .setOrdering(TransitionSet.ORDERING_TOGETHER)
    )

    val newWidth = if (expandV) {
      ViewGroup.LayoutParams.MATCH_PARENT
    } else {
      ViewGroup.LayoutParams.WRAP_CONTENT
    }
    // Expanded fills the parent width, and collapsed shrinks to its content.
    binding.root.layoutParams.width = newWidth
    ViewUtils.setVisible(binding.participantImage, expandV)
    ViewUtils.setVisible(binding.participantName, expandV)
    ViewUtils.setVisible(binding.questionText, expandV)
    ViewUtils.setVisible(binding.answeringNowText, !expandV)
    binding.expand.isSelected = !expandV
  }

  fun setQuestion(question: Question) {
    binding.participantImage.background = ParticipantAvatars.create(question)
    binding.participantName.text = question.participant
      ?: Translations.translate(ServiceLocator.getTranslations(), "qna.input.anonymous")

    binding.questionText.text = question.question

    // A new question always opens expanded, whatever the card showed before.
    updateExpandState(true)
  }
}
