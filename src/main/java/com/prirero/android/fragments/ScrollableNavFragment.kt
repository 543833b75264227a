/*
 * Gives navigation fragments backed by a RecyclerView a smooth scroll back to the first item when
 * a local broadcast with a fixed action arrives. The receiver is registered in onResume and
 * unregistered in onPause, so only resumed fragments react. Subclasses only supply recyclerView,
 * and a null value or a missing layout manager makes the scroll do nothing.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.models.navdoc.NavDoc
import androidx.recyclerview.widget.LinearSmoothScroller as BaseSmoothScroller
import common.ErrorReporter
import o.NavView

abstract class ScrollableNavFragment<ND : NavDoc, V : NavView> :
    NavFragment<ND, V>() {

    protected abstract val recyclerView: RecyclerView?

    val scrollToTopReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Any failure is reported instead of crashing the receiver.
                scrollToTop()
            } catch (ex: Exception) {
                ErrorReporter.report(ex, "Couldn't scroll to top triggered from broadcast")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter("BottomNavigationNavFragment#TappedOnAlreadyActiveItem")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(scrollToTopReceiver, filter)
    }

    override fun onPause() {
        // Unregistered before the superclass pause, while the context is still attached.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(scrollToTopReceiver)
        super.onPause()
    }

    private fun scrollToTop() {
        val scroller = ScrollToTopSmoothScroller(requireContext())
        scroller.targetPosition = 0
        recyclerView?.layoutManager?.startSmoothScroll(scroller)
    }

    /**
     * Used instead of the default scroller so that item 0 lines up with the top edge of the list.
     */
    class ScrollToTopSmoothScroller internal constructor(context: Context) : BaseSmoothScroller(context) {
        // Snaps the target item to the start of the list
        override fun getVerticalSnapPreference(): Int = -1
    }
}
