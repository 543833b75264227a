/*
 * Reacts to a failed avatar load for one pax row by revealing its name view and filling it with
 * initials the coordinator derives from the pax name.
 */
package app

import android.view.View
import o.ImageLoader

/** Shows the name placeholder if loading the avatar failed */
internal class PaxPhotoLoadCallback(
    private val holder: PaxAdapter.PaxViewHolder,
    private val adapter: PaxAdapter,
    private val pair: Pair<String, String>,
) : ImageLoader.ImageListener() {

    override fun onLoadingFailed(error: Exception?) {
        super.onLoadingFailed(error)
        holder.binding.paxNameImg.visibility = View.VISIBLE
        holder.binding.paxNameImg.text = adapter.coordinator.initials(pair.second)
    }
}
