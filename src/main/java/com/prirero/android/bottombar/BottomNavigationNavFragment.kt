package com.prirero.android.bottombar

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.roche.mytrialconnect.R
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.databinding.FragmentBottomNavBinding
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import common.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * The bottom navigation bar, added by DestinationChangedListener under the tag "bottom_navigation".
 * Its tabs come from the home NavDoc's "bottom_nav" data source (the home document is the
 * default argument of the graph's to_fragment_home action): each tab shows its title, a tap runs
 * its actions with "_tab_id" (BottomNavigationViewModel.applyTabActions), tapping the shown tab
 * again tells the screen to scroll to its top, and badge values show on their tabs. Screens show
 * their snackbars above the bar while it is visible.
 */
class BottomNavigationNavFragment : Fragment(R.layout.fragment_bottom_nav) {

    private var binding: FragmentBottomNavBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentBottomNavBinding.bind(view)
        this.binding = binding
        val home = homeNavDoc() ?: return
        val source = home.bottomNav ?: return
        val viewModel = ViewModelProvider(this)[BottomNavigationViewModel::class.java]
        val loader = SourceLoader.forDataSource(source, home.id)
        viewModel.sourceLoader = loader
        // Inline ("enum") tabs are read from the source itself; any other source is fetched.
        val items: Flow<Any> = if (DataSource.Type.Enum == source.sourceType) {
            flow { emit(ObjectMapperFactory.getMapper().convertValue(source.source, BottomNavigationViewModel.BottomNavItemListType())) }
        } else {
            flow<Any> { emitAll(loader.load<List<BottomNavItem>>()) }
        }
        viewModel.bottomNavItems = BottomNavigationViewModel.ItemsFlow(items.catch { Logger.logError(it) }, viewModel).asLiveData()
        viewModel.bottomNavItems.observe(viewLifecycleOwner) { showItems(binding.bottomNavigation, it) }
        viewModel.badgeEvents.observe(viewLifecycleOwner) { event ->
            val itemId = BottomNavigationViewModel.tabIds[event.position] ?: return@observe
            if (binding.bottomNavigation.menu.findItem(itemId) == null) return@observe
            when (event.event) {
                BottomNavigationViewModel.BadgeEvent.Event.Show -> binding.bottomNavigation.getOrCreateBadge(itemId).number = event.value
                BottomNavigationViewModel.BadgeEvent.Event.Remove -> binding.bottomNavigation.removeBadge(itemId)
            }
        }
    }

    private fun homeNavDoc(): NavDoc? {
        val host = requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment ?: return null
        return host.navController.graph.getAction(R.id.to_fragment_home)?.defaultArguments?.getSerializable("nav_doc") as NavDoc?
    }

    /** One menu item a tab, at most as many as the bar holds; item ids are the tabs' destinations. */
    private fun showItems(bar: BottomNavigationView, items: List<BottomNavItem>) {
        bar.setOnItemSelectedListener(null)
        bar.menu.clear()
        items.take(bar.maxItemCount).forEach { item ->
            bar.menu.add(Menu.NONE, BottomNavigationViewModel.tabIds[item.position] ?: Menu.NONE, item.position, item.title)
        }
        bar.setOnItemSelectedListener { menuItem ->
            items.getOrNull(menuItem.order)?.let { BottomNavigationViewModel.applyTabActions(it) }
            true
        }
        bar.setOnItemReselectedListener {
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("BottomNavigationNavFragment#TappedOnAlreadyActiveItem"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows [message] in the bar's snackbar container; does nothing without a view. */
    fun displaySnackbar(message: String, duration: Int, callback: BaseTransientBottomBar.BaseCallback<Snackbar>?) {
        val container = binding?.snackbarContainer ?: return
        val snackbar = Snackbar.make(container, message, duration)
        if (callback != null) {
            snackbar.addCallback(callback)
        }
        snackbar.show()
    }
}
