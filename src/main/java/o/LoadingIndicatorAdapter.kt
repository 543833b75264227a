package o

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.LoadState as ListLoadState
import androidx.paging.LoadStateAdapter as LoadStateViewAdapter

class LoadingIndicatorAdapter private constructor(
    @Suppress("UNUSED_PARAMETER") retry: (() -> Unit)?
) : LoadStateViewAdapter<RecyclerView.ViewHolder>() {

    constructor() : this(null)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: ListLoadState
    ): RecyclerView.ViewHolder = LoadStateViewHolder(parent)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        loadState: ListLoadState
    ) {
        // This assumes every holder came from `onCreateViewHolder`. Any other `ViewHolder` type throws
        // `ClassCastException`.
        val indicator = (holder as LoadStateViewHolder).indicator as View
        // The indicator is only shown while the state is pending
        if (loadState is ListLoadState.Loading) {
            indicator.visibility = View.VISIBLE
        } else {
            // `GONE` rather than `INVISIBLE`, so the hidden indicator takes no layout space.
            indicator.visibility = View.GONE
        }
    }
}
