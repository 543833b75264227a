package com.prirero.android.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.prirero.android.fragments.agenda.AgendaDayFragment
import com.prirero.android.fragments.agenda.AgendaProvider
import o.BaseFragmentPagerAdapter

/**
 * One page a shown day of the agenda; page p shows calendar day calendarIndices[p].
 */
class AgendaViewPagerAdapter(fm: FragmentManager, private val provider: AgendaProvider) : BaseFragmentPagerAdapter(fm) {

    override fun getItem(i: Int): Fragment = AgendaDayFragment.newInstance(provider.calendarIndices[i])

    override fun getCount(): Int = provider.numberOfDays

    /** Pages are rebuilt on every change, as the days they show may have changed. */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /** The calendar (and filters) arrived again: the pages are rebuilt from them. */
    fun onNavReady() {
        notifyDataSetChanged()
    }
}
