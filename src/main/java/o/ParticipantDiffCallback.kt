/*
 * Tells a RecyclerView diff which Participant rows are the same entry, matched by pid, and whether
 * their content changed, by equality.
 */
package o

import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.ui.ixlalia.model.Participant

class ParticipantDiffCallback : DiffUtil.ItemCallback<Any>() {

  override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
    // Both items are cast unchecked, so a list holding anything other than Participant throws
    // here.
    return (oldItem as Participant).pid == (newItem as Participant).pid
  }

  override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
    return oldItem as Participant == newItem as Participant
  }
}
