/*
 * RecyclerView adapter for question rows. It binds each Question from the differ's current list
 * into a view-binding holder: avatar, name (or a translated anonymous label when null), question
 * text and formatted send time. When the contrast mode is not Default, it also sets the row
 * background and text colors. Item ids come from the question id's hash.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.RowQnaBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.ixlalia.model.Question
import java.text.DateFormat
import java.util.Date
import o.ServiceLocator as AppServices

class QnaAdapter : BaseListAdapter<Question>(QuestionDiffCallback()) {

  /**
   * Default-locale date-and-time format, created once and reused for every row.
   */
  private val dateFormat = DateFormat.getDateTimeInstance()
  private val contrastHelper = AppServices.contrastModeHelper()

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val question = differ.currentList[position]

    // Safe only because onCreateViewHolder below always returns a QnaViewHolder.
    val holder = holder as QnaViewHolder

    with (holder.binding) {
      // Avatar
      participantImage.background = ParticipantAvatars
          .create(question)

      // Participant name
      participantName.text = question.participant
          ?: AppServices.translator().translate("qna.input.anonymous")

      // Question
      questionText.text = question.question
      // sent is treated as seconds, while Date wants milliseconds, so for example 60 becomes
      // 60000.
      val questionDate = Date(question.sent * 1000)
      questionTime.text = dateFormat.format(questionDate)
    }

    // In Default appearance no colors are set here, so the row keeps the colors it already has.
    if (contrastHelper.appearance != ContrastModeHelper.Appearance.Default) {
      holder.itemView.setBackgroundColor(
          contrastHelper.colorFor(ContrastModeColor.Background2)
      )
      with (holder.binding) {
        participantName.setTextColor(
            contrastHelper.colorFor(ContrastModeColor.Foreground1)
        )
        questionText.setTextColor(
            contrastHelper.colorFor(ContrastModeColor.Foreground1)
        )
        questionTime.setTextColor(
            contrastHelper.colorFor(ContrastModeColor.Foreground2)
        )
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.row_qna, parent, false)

    return QnaViewHolder(view)
  }

  override fun getItemId(position: Int): Long {
    // The question id's hashCode is widened to Long, so two different ids with equal hashes would
    // get the same item id.
    return differ.currentList[position].id.hashCode().toLong()
  }

  inner class QnaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    internal val binding = RowQnaBinding.bind(view)
  }

}
