package o

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** The paged list's footer row ([LoadingIndicatorAdapter]): [indicator] is the spinner shown while a page loads. */
class LoadStateViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(ProgressBar(parent.context).apply { isIndeterminate = true }) {

    val indicator: ProgressBar
        get() = itemView as ProgressBar
}
