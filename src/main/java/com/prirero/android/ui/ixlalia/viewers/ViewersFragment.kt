/*
 * Displays the viewers of one live stream as a list. The stream id is restored from saved state or
 * fragment arguments in onCreate and picks an activity-scoped view model keyed by that id, so
 * onCreate must run before the view callbacks use viewModel. Once the view exists, the
 * RecyclerView is bound to the adapter and given a divider. Each participants update from the view
 * model goes to the adapter and switches between the list and the empty view.
 */
package com.prirero.android.ui.ixlalia.viewers

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DividerItemDecoration
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentWatchersBinding
import common.ScreenHost
import common.ViewersAdapter
import common.visible as setVisible
import o.LiveStreamViewModel as ViewersViewModel

class ViewersFragment : Fragment(R.layout.fragment_watchers), ScreenHost {

    private lateinit var viewModel: ViewersViewModel
    private lateinit var binding: FragmentWatchersBinding
    /**
     * Kept outside the view binding, so a view recreated from the back stack reuses the same
     * adapter instance.
     */
    private var adapter: ViewersAdapter? = null
    private var liveStreamId: String = ""

    companion object {

        /**
         * The same key is used for the fragment arguments and for the saved instance state.
         */
        const val LIVE_STREAM_ID_KEY = "QnaFragment.LIVE_STREAM_ID_KEY"

        @JvmStatic
        fun newInstance(liveStreamId: String): ViewersFragment {
            return ViewersFragment().apply {
                arguments = bundleOf(LIVE_STREAM_ID_KEY to liveStreamId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The saved state wins; the fragment arguments are the fallback.
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY)
            ?: arguments?.getString(LIVE_STREAM_ID_KEY)
            ?: ""

        // The provider is scoped to the host activity and keyed by the stream id, so fragments for
        // the same stream share one view model and different streams get separate ones.
        viewModel = ViewModelProvider(
            requireActivity() as ViewModelStoreOwner,
            ViewersViewModel.Factory(liveStreamId)
        ).get(liveStreamId, ViewersViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentWatchersBinding.bind(view)
        initUI()
        subscribe()
    }

    private fun initUI() {
        val tmpAdapter = adapter ?: ViewersAdapter(viewModel).also { adapter = it }

        binding.recyclerView.adapter = tmpAdapter

        // The guard keeps a second divider from stacking on a RecyclerView that already has one.
        if (binding.recyclerView.itemDecorationCount == 0) {
            val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                // If the drawable cannot be loaded, the decoration keeps its default divider.
                ContextCompat.getDrawable(requireContext(), R.drawable.divider_line_agenda)
                    ?.let {
                        setDrawable(it)
                    }
            }
            binding.recyclerView.addItemDecoration(itemDecoration)
        }

    }

    private fun subscribe() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. An
        // empty list hides the RecyclerView and shows the empty view, and a non-empty list does
        // the reverse.
        viewModel.participants.observe(viewLifecycleOwner) { pagedList ->
            binding.recyclerView.setVisible(pagedList.isNotEmpty())
            binding.emptyView.setVisible(pagedList.isEmpty())
            adapter?.submitList(pagedList)
        }
    }

}
