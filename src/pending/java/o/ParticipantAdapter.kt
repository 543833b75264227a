/*
 * Binds participant rows into a RecyclerView list, filling avatar, name and subtitle from the
 * Participant at each position of read.`MediaBrowserCompat$CustomActionResultReceiver`. Each row's
 * item id comes from its participant's pid hash. A click runs the companion's onParticipantClick,
 * which passes the view model's token and a `ParticipantsViewModel$8` built for that participant
 * to ParcelableVolumeInfo.IconCompatParcelizer. The contrast mode helper is fixed at construction,
 * and the public constructor takes it from ServiceLocator.
 */
package o

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.R
import com.prirero.android.databinding.RowParticipantBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.ixlalia.model.Participant

class ParticipantAdapter private constructor(private val viewModel: ParticipantsViewModel, private val contrastModeHelper: ContrastModeHelper) : onFindViewById<Participant, RecyclerView.ViewHolder>(ParticipantDiffCallback()) {
    inner class ParticipantViewHolder(val binding: RowParticipantBinding) : RecyclerView.ViewHolder(binding.root) {}

    companion object {
        @JvmStatic
        fun onParticipantClick(participantAdapter: ParticipantAdapter, participant: Participant) {
            val viewModel = participantAdapter.viewModel
            ParcelableVolumeInfo.IconCompatParcelizer(viewModel.token, null, null, `ParticipantsViewModel$8`(viewModel, participant, null), 3)
        }
    }

    constructor(viewModel: ParticipantsViewModel) : this(viewModel, ServiceLocator.contrastModeHelper())

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ParticipantViewHolder.
        val participantViewHolder = holder as ParticipantViewHolder
        val participant = read.`MediaBrowserCompat$CustomActionResultReceiver`[position]

        // A participant without a name gets fallback text from the pid hash instead of initials,
        // and the avatar colour is keyed to the pid hash rather than the name.
        participantViewHolder.binding.participantImage.background = TextDrawableHelper.createTextDrawable(
            if (participant.participant != null) TextDrawableHelper.getInitials(participant.participant) else TextDrawableHelper.getFallbackText(
                participant.pid.hashCode()
            ), TextDrawableHelper.getColor(participant.pid.hashCode())
        )

        // A null name shows the translated "qna.input.anonymous" text.
        participantViewHolder.binding.participantName.setText(
            participant.participant ?: ServiceLocator.translations().translate(
                "qna.input.anonymous"
            )
        )

        participantViewHolder.binding.subtitle.text = participant.subtitle
        participantViewHolder.binding.subtitle.let {
            val subtitle = participant.subtitle
            // Visibility follows whether the subtitle is non-null and non-empty.
            it.showIf(subtitle != null && subtitle.length > 0)
        }

        // The listener is set again on every bind, so a recycled row reports the participant it
        // now shows.
        participantViewHolder.binding.root.setOnClickListener { onParticipantClick(this, participant) }

        // The default appearance keeps the layout's own colours; any other appearance takes
        // foreground and background colours from the helper.
        if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            participantViewHolder.binding.run {
                participantName.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
                subtitle.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground2))
                root.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_participant, parent, false)
        val binding = RowParticipantBinding.bind(view)
        return ParticipantViewHolder(binding)
    }

    override fun getItemId(position: Int): Long {
        return read.`MediaBrowserCompat$CustomActionResultReceiver`[position].pid.hashCode().toLong()
    }
}
