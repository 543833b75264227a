/*
 * Reacts to a RecyclerView settling after a scroll by picking the first visible PlayableHolder
 * that reports itself playable, starting it and stopping the holder chosen before. scrollListener
 * is the entry point and calls update; the chosen holder is kept in current. When no playable
 * holder is found, the AutoPlayManager state is cleared. update returns early when autoplay is
 * disabled and throws if AutoPlayManager has not been set up.
 */
package app

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.ref.WeakReference

/**
 * An items tracker that observes scrolling and starts the first visible playable item, stopping the previous one.
 * */
class PlayableItemTracker {

    /**
     * Held weakly so the tracker does not keep a recycled holder reachable; a cleared reference
     * reads as no current holder.
     */
    var current: WeakReference<PlayableHolder?> = WeakReference(null)

    /**
     * Reused buffer for the staggered manager's per-span positions, created once from spanCount.
     */
    private var spanPositions: IntArray? = null

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers an update, so selection runs once per settled scroll
            // rather than on every scroll event.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                update(recyclerView)
            }
        }
    }

    fun update(recyclerView: RecyclerView) {
        val autoPlayManager = AutoPlayManager.instance() ?: error("You have to setup the repository before accessing it using setup(context) method.")
        val autoPlayState = autoPlayManager.getState()
        if (!autoPlayState.isEnabled()) return

        when(val lm = recyclerView.layoutManager) {
            is LinearLayoutManager, is StaggeredGridLayoutManager -> {
                val first: Int
                val last: Int
                if(lm is LinearLayoutManager) {
                    first = lm.findFirstVisibleItemPosition()
                    last = lm.findLastVisibleItemPosition()
                } else {
                    lm as StaggeredGridLayoutManager

                    // Multi-span staggered grids are skipped; with one span, the first array
                    // element holds that span's position.
                    if(lm.spanCount == 1) {
                        val positions = spanPositions ?: IntArray(lm.spanCount).also {
                            spanPositions = it
                        }
                        lm.findFirstVisibleItemPositions(positions)
                        first = positions.firstOrNull() ?: RecyclerView.NO_POSITION
                        lm.findLastVisibleItemPositions(positions)
                        last = positions.firstOrNull() ?: RecyclerView.NO_POSITION
                    } else {
                        return
                    }
                }

                // NO_POSITION (-1) or an inverted range means there is nothing visible to scan.
                if (first < 0 || last < 0 ||last < first) return

                var playable: PlayableHolder? = null
                // Scans from top to bottom and takes the first playable holder: if positions 3 to
                // 6 are visible and only 5 and 6 are playable, 5 is chosen.
                for (index in first..last) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(index)
                    if (holder is PlayableHolder && holder.isPlayable()) {
                        playable = holder
                        break
                    }
                }

                // On a change the old holder stops before the new one starts; when the new one is
                // null, the manager's current holder is cleared and its state reset.
                if (current.get() != playable) {
                    current.get()?.stop()
                    current = WeakReference(playable)
                    current.get()?.start() ?: run{
                        (AutoPlayManager.instance() ?: error("You have to setup the repository before accessing it using setup(context) method.")).getState().let {
                            it.setCurrentHolder(null)
                            it.reset()
                        }
                    }
                } else if (playable?.isStopped() == true) {
                    current.get()?.start()
                }
            }
        }
    }
}
