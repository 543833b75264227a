/*
 * Shows one day of a paged agenda list inside a parent fragment that acts as AgendaProvider, using
 * that parent's first page for the day to build the view model. onViewCreated binds the view,
 * reuses or creates the paging adapter, applies theming, registers a local broadcast receiver and
 * then calls subscribe. subscribe feeds the view model's paging flow into the adapter and watches
 * its load states to toggle the progress bar, scroll once to the current or next session, and
 * switch between the list and an empty state. That empty state takes its icon and label from the
 * provider.
 */
package com.prirero.android.fragments.agenda

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.R
import com.prirero.android.adapters.decoration.AgendaDividerDecoration
import com.prirero.android.adapters.decoration.findCurrentOrNextSessionId
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.FragmentAgendaListBinding
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import o.ServiceLocator as AppHolder
import o.App as ContextProvider
import common.ErrorReporter
import o.LoadingIndicatorAdapter as FooterFactory
import o.ImageLoader
import androidx.localbroadcastmanager.content.LocalBroadcastManager as ReceiverHub
import java.util.concurrent.atomic.AtomicBoolean

class AgendaDayFragment : CoreFragment(R.layout.fragment_agenda_list) {
    companion object {
        const val KEY_AGENDA_DAY_INDEX = ""

        @JvmStatic
        fun newInstance(dayIndex: Int) = AgendaDayFragment().apply {
            arguments = bundleOf(
                KEY_AGENDA_DAY_INDEX to dayIndex
            )
        }
    }

    private var _binding: FragmentAgendaListBinding? = null
    internal val binding get() = _binding!!
    /**
     * Used when the empty-state image loads, to decide whether to tint it.
     */
    private val contrastModeHelper = AppHolder.contrastModeHelper()
    private var agendaDayIndex = -1
    private lateinit var firstPage: Map<String, Any>
    internal lateinit var pagingAdapter: AgendaDayRecyclerAdapter
    private lateinit var listAdapter: ConcatAdapter
    /**
     * Set on the first finished refresh so the automatic scroll runs once per fragment instance,
     * even when the view is rebuilt.
     */
    internal val listScrolled = AtomicBoolean(false)
    /**
     * The factory reads firstPage, so the view model must not be touched before onViewCreated
     * assigns it; subscribe is called after that assignment.
     */
    private val viewModel: AgendaDayViewModel by viewModels {
        AgendaDayViewModel.Factory(
            requireParentFragment() as AgendaProvider,
            firstPage
        )
    }

    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) return

            // Only the "rowsUpdated" case looks at this extra; the other two actions refresh
            // regardless.
            val data = intent.getSerializableExtra("data") as HashMap<*, *>?
            when (intent.action) {
                "queryUpdated", "slotUpdated" -> {
                    pagingAdapter.refresh()
                }
                "rowsUpdated" -> {
                    // A "rowsUpdated" broadcast without a "data" extra is ignored.
                    data?.let {
                        pagingAdapter.refresh()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state wins over the arguments, so the day survives recreation.
        agendaDayIndex = savedInstanceState?.getInt("") ?: arguments!!.getInt("")
        firstPage = (parentFragment as AgendaProvider).getFirstPage(agendaDayIndex)
        _binding = FragmentAgendaListBinding.bind(view)
        // The adapter outlives the view, so a rebuilt view reattaches the same adapter and footer
        // instead of losing loaded pages.
        if (!::pagingAdapter.isInitialized) {
            pagingAdapter = AgendaDayRecyclerAdapter()
            listAdapter = pagingAdapter.withLoadStateFooter(FooterFactory())
        }
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addItemDecoration(AgendaDividerDecoration(requireContext()))

        themeViews()

        with(AppHolder.localBroadcastManager()) {
            registerReceiver(updateReceiver, IntentFilter("queryUpdated"))
            registerReceiver(updateReceiver, IntentFilter("rowsUpdated"))
            registerReceiver(updateReceiver, IntentFilter("slotUpdated"))
        }
        subscribe()
    }

    private fun subscribe() {
        // Shown before collection starts; the load-state collector below takes over hiding it.
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.flow.collectLatest {
                pagingAdapter.submitData(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            pagingAdapter.loadStateFlow.collectLatest { loadStates ->
                if (loadStates.refresh is LoadState.Loading) {
                    binding.progressBar.visibility = View.VISIBLE
                } else {
                    binding.progressBar.visibility = View.GONE
                }
                // getAndSet flips the flag atomically, so only the first NotLoading refresh
                // scrolls; later refreshes keep the user's position.
                if (loadStates.refresh is LoadState.NotLoading && !listScrolled.getAndSet(true)) {
                    // last loaded row of the current or next session, or the top of the list
                    val idx = pagingAdapter.findCurrentOrNextSessionId().let { id ->
                        val items = pagingAdapter.snapshot().items
                        // Keeps the highest matching position, defaulting to 0: for ids [a, b, b,
                        // c] and id b the loop ends with index 2.
                        var index = 0
                        for (i in items.indices) {
                            if (items[i].id == id) {
                                index = index.coerceAtLeast(i)
                            }
                        }
                        index
                    }
                    // Skips the scroll when the fragment is no longer attached to a context.
                    context?.let {
                        binding.recyclerView.scrollToPosition(idx)
                        // Pulls the list back by 16dp so the target row is not flush with the top;
                        // at density 2 this is -32 px.
                        val scrollBy = -(16 * Resources.getSystem().displayMetrics.density).toInt()
                        binding.recyclerView.scrollBy(0, scrollBy)
                    }
                }
                // Any refresh error replaces the list with the empty state; every other refresh
                // state shows the list.
                when (loadStates.refresh){
                    is LoadState.Error -> showNoData()
                    else -> hideNoData()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()

        val parent = parentFragment
        // Bottom padding is 80dp when the parent's filter chip is visible and 8dp otherwise, for
        // example 240 px or 24 px at density 3.
        if (parent is AgendaNavFragment) {
            binding.recyclerView.setPadding(
                0, 0, 0,
                ((if (parent.isFilterChipVisible) 80 else 8) * Resources.getSystem().displayMetrics.density).toInt()
            )
        }
    }

    private fun themeViews() {
        val directives = navThemeDirectives
        binding.noDataDescription.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        Themer.applyRecyclerView(
            "list",
            binding.recyclerView,
            directives,
            ContrastModeColor.Background3
        )
        Themer.applyProgressTint("navigation_bar", binding.progressBar, directives)

    }

    internal fun showNoData() {

        // Returns without changing any view when there is no parent fragment.
        val provider = parentFragment as AgendaProvider? ?: return
        val directive = provider.emptyStateData
        if (directive.icon != null) {
            val url = try {
                // Values containing "://" or starting with '/' are used as given; other values are
                // joined to the active event's node URL. An exception here is reported and ends
                // the method before the label or list visibility is changed.
                if (directive.icon!!.indexOf("://") != -1 || directive.icon!![0] == '/') {
                    directive.icon
                } else {
                    val event = AppHolder.eventRepository().activeEvent
                    "${event.nodeUrl}/${directive.icon}"
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
                return
            }

            ImageLoader.loadImage(
                url,
                binding.noDataImage,
                object : ImageLoader.ImageListener() {
                    // A failed load hides the image rather than leaving a stale one.
                    override fun onLoadingFailed(e: Exception?) { binding.noDataImage.visibility = View.GONE }

                    override fun onLoadingComplete(resource: Drawable?) {
                        binding.noDataImage.visibility = View.VISIBLE
                        binding.noDataImage.setImageBitmap(resource!!.toBitmap())
                        // Only non-default contrast appearances tint the image, using the
                        // Foreground2 color.
                        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default)  {
                            ImageViewCompat.setImageTintList(
                                binding.noDataImage,
                                ColorStateList.valueOf(contrastModeHelper.colorFor(ContrastModeColor.Foreground2))
                            )
                        }
                    }
                })
        } else {
            binding.noDataImage.visibility = View.GONE
        }
        val label = directive.label
        // A null or empty label hides the description, so an icon alone can form the empty state.
        if (label != null && label.isNotEmpty()) {
            Themer.applyTextStyle(
                "", binding.noDataDescription,
                NullNode.instance,
                ContrastModeColor.Foreground1
            )
            binding.noDataDescription.visibility = View.VISIBLE
            // The text shown is the translated label, not the raw value.
            binding.noDataDescription.text = AppHolder.translator().translate(provider.emptyStateData.label)
        } else {
            binding.noDataDescription.visibility = View.GONE
        }
        // Hidden last, after the image and label have been set up; hideNoData reverses this.
        binding.recyclerView.visibility = View.GONE
    }

    internal fun hideNoData() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.noDataImage.visibility = View.GONE
        binding.noDataDescription.visibility = View.GONE
    }

    override fun setTitle() {
        //nothing
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated so the same day is shown after recreation.
        outState.putInt("", agendaDayIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops refreshes from reaching an adapter whose view is gone; onViewCreated registers the
        // receiver again.
        ReceiverHub.getInstance(ContextProvider.context).unregisterReceiver(updateReceiver)
        // Detaching the adapter releases the old RecyclerView, because the adapter itself is kept
        // for the next view.
        binding.recyclerView.adapter = null
        _binding = null
    }
}
