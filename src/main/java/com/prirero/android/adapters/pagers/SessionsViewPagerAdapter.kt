/*
 * Shows session lists in a view pager, one page per entry in sessionPages, and builds a new
 * SessionsListFragment for each page from the nav doc, that page's values and the current search
 * and filter. updateList replaces the pages, addList merges new ones in and clear empties them,
 * and each of these calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE,
 * every notify makes the pager rebuild all of its pages. A search or filter change is stored for
 * fragments built later and also sent as a local broadcast, so list fragments already on screen
 * can react to it.
 */
package com.prirero.android.adapters.pagers

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.prirero.android.fragments.SessionsListFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.SessionsNavDoc
import common.Logger as AppLogger
import o.BaseFragmentPagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.App
import o.logException

open class SessionsViewPagerAdapter(fm: FragmentManager,
                               protected var mContext: Context,
                               protected var mNavDoc: SessionsNavDoc) : BaseFragmentPagerAdapter(fm) {

    val sessionPages: MutableList<SessionsNavFragment.Page> = ArrayList()

    protected var mSearch: String? = null
    protected var mFiltersDocument: FiltersDocument? = null

    override fun getItem(i: Int): SessionsListFragment? {

        // With no pages this returns null; otherwise i must be a valid index into sessionPages.
        return if (sessionPages.size != 0) {

            SessionsListFragment.newInstance(mNavDoc, sessionPages[i].values, mSearch, mFiltersDocument)
        } else null

    }

    override fun getCount(): Int {
        return sessionPages.size
    }


    override fun getPageTitle(position: Int): String? {
        return sessionPages[position].title
    }

    open fun filter(mFiltersDocument: FiltersDocument?) {
        // The stored filter reaches fragments that getItem builds later, and the broadcast reaches
        // those already showing.
        this.mFiltersDocument = mFiltersDocument

        val intent = Intent(SessionsListFragment.FILTER_RECEIVER)
        intent.putExtra("filter", mFiltersDocument)
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager treat every current fragment as stale on each notify, so
        // it recreates them with the current search, filter and values.
        return PagerAdapter.POSITION_NONE
    }

    override fun finishUpdate(container: ViewGroup) {
        // Any Exception from the base update is logged and swallowed, not only a null pointer.
        try {
            super.finishUpdate(container)
        } catch (nullPointerException: Exception) {
            nullPointerException.logException()
        }
    }

    open fun updateList(newFragments: List<SessionsNavFragment.Page>) {
        try {
            // If notifyDataSetChanged throws, the list is already replaced and the error is only
            // logged.
            sessionPages.clear()
            sessionPages.addAll(newFragments)
            notifyDataSetChanged()
        } catch (e: Exception) {
            AppLogger.warn(TAG, "Fragment not in Fragment manager anymore", e)
        }

    }

    open fun addList(newFragments: List<SessionsNavFragment.Page>) {
        try {
            for (newFragment in newFragments) {
                // Pages are matched by equality. A match has the new values appended rather than
                // getting a second tab, so an existing page A with [1, 2] plus an incoming A with
                // [3] becomes A with [1, 2, 3].
                val existingFragment = sessionPages.find { newFragment == it }

                if (existingFragment != null) {
                    existingFragment.values.addAll(newFragment.values)
                } else {
                    sessionPages.add(newFragment)
                }
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            AppLogger.warn(TAG, "Fragment not in Fragment manager anymore", e)
        }

    }

    open fun clear() {
        sessionPages.clear()
        notifyDataSetChanged()
    }

    open fun search(search: String?) {
        // As with filter, the value is kept for future fragments and broadcast to the current
        // ones.
        mSearch = search

        val intent = Intent(SessionsListFragment.SEARCH_RECEIVER)
        intent.putExtra("search", search)
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)
    }

    companion object {
        protected val TAG = "SessionsViewPagerAdapter"
    }

}
