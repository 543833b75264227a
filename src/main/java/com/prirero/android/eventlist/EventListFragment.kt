package com.prirero.android.eventlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentEventsBinding
import o.EventListDirection

/** The list of the user's events (nav destination fragment_event_list). */
class EventListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEventsBinding.inflate(inflater, container, false).root

    companion object {
        /** Read by EventListViewModel.handleOnBackPressed; unset counts as false. */
        const val ARG_OPEN_FROM_EVENT_LOCK = "openEventListFromEventLock"

        /** Without a value the argument stays unset. */
        @JvmStatic
        @JvmOverloads
        fun eventListDirection(openFromEventLock: Boolean? = null): EventListDirection {
            val direction = EventListDirection(R.id.to_fragment_event_list)
            if (openFromEventLock != null) {
                direction.arguments.putBoolean(ARG_OPEN_FROM_EVENT_LOCK, openFromEventLock)
            }
            return direction
        }

        @JvmStatic
        fun directions(): EventListDirection = eventListDirection()
    }
}
