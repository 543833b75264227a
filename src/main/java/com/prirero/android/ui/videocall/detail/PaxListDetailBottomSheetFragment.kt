/*
 * Shows call participants in a bottom-sheet dialog. onCreateView inflates the view binding.
 * onViewCreated attaches a list adapter, which is created once per fragment instance and reused if
 * the view is rebuilt, adds a single divider and sets the translated title. It then subscribes,
 * for the view's lifetime, to two view-model streams: participant lists go to the adapter, and a
 * picture-in-picture event closes the sheet and asks the host activity to enter
 * picture-in-picture. The close button pops the navigation back stack, and onDestroyView releases
 * what the view held.
 */
package com.prirero.android.ui.videocall.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.DialogVideoCallPaxListBinding
import app.PaxAdapter as PaxListAdapter
import o.PaxListDetailViewModel
import common.PipHost as PictureInPictureHost
import o.ServiceLocator
import androidx.appcompat.content.res.AppCompatResources
import o.Translations as TranslationUtils
import core.VideoCallCoordinator

class PaxListDetailBottomSheetFragment : BottomSheetDialogFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; outside that window the binding getter
     * throws.
     */
    private var _binding: DialogVideoCallPaxListBinding? = null
    /**
     * Belongs to the fragment rather than the view, so it outlives onDestroyView and is reattached
     * to each new list.
     */
    private lateinit var adapter: PaxListAdapter
    private val binding: DialogVideoCallPaxListBinding
        get() = _binding!!
    private val coordinator: VideoCallCoordinator
    private val viewModel: PaxListDetailViewModel by viewModels()

    /**
     * The framework calls the no-argument constructor when it recreates a fragment, so this one
     * takes the coordinator from ServiceLocator; the other lets the caller pass one in.
     */
    constructor() {
        coordinator = ServiceLocator.videoCallCoordinator()
    }

    constructor(coordinator: VideoCallCoordinator) : super() {
        this.coordinator = coordinator
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DialogVideoCallPaxListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isInitialized check keeps one adapter per fragment even when onViewCreated runs
        // again after a view rebuild.
        if (!::adapter.isInitialized) {
            adapter = PaxListAdapter(viewModel)
        }
        binding.list.adapter = adapter
        // Adds the divider only when the list has no decorations, so repeated setup never stacks
        // two.
        if (binding.list.itemDecorationCount == 0) {
            val didiver = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            val dividerDrawable = AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.divider_line_pax_list,
            )
            // If the drawable can't be loaded, the decoration keeps its own default divider.
            if (dividerDrawable != null) {
                didiver.setDrawable(dividerDrawable)
            }
            binding.list.addItemDecoration(didiver)
        }
        binding.title.text = TranslationUtils.translate(
            ServiceLocator.getTranslations(),
            "video_calls.labels.participants",
        )
        binding.close.setOnClickListener {
            findNavController().popBackStack()
        }
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, before the
        // binding and adapter link are cleared.
        viewModel.participants.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        // The sheet is dismissed first, so it does not stay over the activity when it shrinks to
        // picture-in-picture.
        viewModel.enterPictureInPictureEvent.observe(viewLifecycleOwner) {
            dismiss()
            enterPictureInPicture()
        }
    }

    /**
     * If the activity is not a PictureInPictureHost, the safe cast yields null and nothing
     * happens.
     */
    private fun enterPictureInPicture() {
        (activity as? PictureInPictureHost)?.enterPip()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener and adapter are cleared and the binding dropped so the destroyed view
        // hierarchy isn't kept alive.
        binding.close.setOnClickListener(null)
        binding.list.adapter = null
        _binding = null
    }
}
