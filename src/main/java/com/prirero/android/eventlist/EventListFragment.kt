package com.prirero.android.eventlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.EventListAdapter
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentEventsBinding
import o.AccountsAndEventsDialog
import o.BackEndErrorDialogs
import o.EventListDirection
import o.ServiceLocator

/**
 * The list of the user's events (nav destination fragment_event_list): the open event on top, the
 * other stored events and the accounts' invitations below, grouped by category and filtered by the
 * time-filter tabs; a tap syncs one.
 */
class EventListFragment : Fragment(), EventListAdapter.Listener {

    private val viewModel: EventListViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEventsBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentEventsBinding.bind(view)
        val adapter = EventListAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // A remove dialog restored with this recreated screen gets its model again.
        (requireActivity().supportFragmentManager.findFragmentByTag("remove_installed_event_dialog") as RemoveInstalledEventDialog?)?.viewModel = viewModel
        viewModel.activeEvent.observe(viewLifecycleOwner) { event ->
            binding.currentEventTitle.text = EventListAdapter.rowFromEvent(event)?.title
        }
        viewModel.eventsRowList.observe(viewLifecycleOwner) { result ->
            EventListAdapter.initCategories(result?.categories?.toMutableList())
            val rows = result?.eventsRowInfo.orEmpty().sortedWith(EventListAdapter.EventRowComparator()).toMutableList()
            adapter.filteredRows = adapter.insertHeaders(rows)
            adapter.filter(adapter.buildFilterMap())
        }
        // A time-filter tab shows only the rows of its time status (ALL: every row).
        binding.filterControls.setListener(object : EventListFilterLayout.FilterListener {
            override fun onFilterSelected(type: EventListFilterLayout.FilterType?) {
                adapter.eventFilter = type
                adapter.filter(adapter.buildFilterMap())
            }
        })
        // The model's errors (1700: account unauthorized, then removed; 1703: invitations failed) in the back-end error dialog.
        viewModel.errors.observe(viewLifecycleOwner) { BackEndErrorDialogs.show(childFragmentManager, it.code, it.messageKey, null) }
        // The toolbar's navigation is the back press; an event removed clears it.
        binding.eventsToolbar.navigationIcon = DrawerArrowDrawable(requireContext()).apply { progress = 1f }
        binding.eventsToolbar.setNavigationOnClickListener { viewModel.handleOnBackPressed(this) }
        viewModel.actions.observe(viewLifecycleOwner) {
            if (it.type == EventListActionType.CLEAR_TOOLBAR_NAVIGATION) binding.eventsToolbar.navigationIcon = null
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.handleOnBackPressed(this@EventListFragment)
        })
        // The toolbar's one item opens the accounts and events dialog on this screen's model.
        binding.eventsToolbar.menu.add(ServiceLocator.translator().translate("accounts.title")).setOnMenuItemClickListener {
            AccountsAndEventsDialog(viewModel, requireContext()).show()
            true
        }
    }

    /** A stored event is synced again by its activation code, an invitation by its own. */
    override fun onEventClick(view: View, row: EventRowInfo) {
        val actCode = row.event?.actCode ?: row.invitation?.actcode ?: return
        val params = SyncParams.openedFromEventList(true).isAnInvitation(row.invitation != null)
        NavHostFragment.findNavController(this).navigate(SyncFragment.syncFragmentDirections(actCode, params, null))
    }

    override fun onListChanged() {}

    override fun onEventLongClick(view: View, row: EventRowInfo) {}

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
