package o

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

/** The footer of a paged list: a spinner while the next page loads. */
class FooterFactory : LoadStateAdapter<FooterFactory.Holder>() {

    class Holder(val progressBar: ProgressBar) : RecyclerView.ViewHolder(progressBar)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): Holder =
        Holder(ProgressBar(parent.context).apply { isIndeterminate = true })

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {
        holder.progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
    }
}
