/*
 * Turns a VirtualSession into pager pages: setData stores title and fragment-factory pairs and
 * notifies the pager, whose getCount, getItem and getPageTitle then read them by position.
 */
package com.prirero.android.ui.ixlalia

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.ui.ixlalia.model.VirtualSession
import com.prirero.android.ui.ixlalia.qna.QnaFragment
import com.prirero.android.ui.ixlalia.viewers.ViewersFragment
import o.ServiceLocator

/**
 * The session screen's pages: the Q&A when the session takes questions, the viewers when it shows
 * who is watching, each on the session's stream.
 */
class VirtualSessionFragmentAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each page pairs its translated title with a factory, so its fragment is built only when the
     * pager asks.
     */
    private var pages: List<Pair<String, () -> Fragment>> = emptyList()

    fun setData(navDoc: WebViewNavDoc?, session: VirtualSession) {
        // The nav doc's stream id wins; otherwise the session id, or empty when that is null.
        val liveStreamId = navDoc?.liveStreamId ?: session.id.orEmpty()
        val translator = ServiceLocator.translator()
        // Disabled pages drop out; with both flags set, Q&A is page 0 and viewers page 1.
        pages = listOfNotNull(
            if (session.qna) translator.translate("qna.title") to { QnaFragment.newInstance(liveStreamId) } else null,
            if (session.whoIsWatching) translator.translate("live-stream.viewers.title") to { ViewersFragment.newInstance(liveStreamId) } else null,
        )
        notifyDataSetChanged()
    }

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position].second()

    override fun getPageTitle(position: Int): CharSequence = pages[position].first
}
