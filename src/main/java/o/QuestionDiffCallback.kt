/*
 * Lets DiffUtil match Question rows by id, and then rebind a matched row only when the old and new
 * items are unequal.
 */
package o

import androidx.recyclerview.widget.DiffUtil
import com.prirero.android.ui.ixlalia.model.Question

class QuestionDiffCallback : DiffUtil.ItemCallback<Question>() {
    override fun areItemsTheSame(oldItem: Question, newItem: Question): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Question, newItem: Question): Boolean =
        oldItem == newItem
}
