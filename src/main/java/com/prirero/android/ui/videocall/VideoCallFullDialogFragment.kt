/*
 * Blocking error dialog shown when the video call room is full. It cannot be cancelled, and its
 * only button asks the host activity, if it is a CallHost, to end the call. Its width is 75% of
 * the screen, and its binding lives between onViewCreated and onDestroyView.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.DialogVideoCallFullBinding
import core.CallHost
import o.ServiceLocator

class VideoCallFullDialogFragment: DialogFragment(R.layout.dialog_video_call_full) {
    private var _binding: DialogVideoCallFullBinding? = null
    private val binding get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, a back press or an outside tap would close the dialog and skip the endCall
        // path.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DialogVideoCallFullBinding.bind(view)

        val stringResolver = ServiceLocator.translator()
        with(binding) {
            title.text =
                stringResolver.translate("video_calls.onboard.error_joining_title")
            subtitle.text =
                stringResolver.translate("video_calls.errors.room_full")

            leave.text = stringResolver.translate("general.ok")
            leave.setOnClickListener {
                // If the activity is not a CallHost, the tap has no effect and the dialog stays
                // open.
                val host = activity as? CallHost
                host?.endCall()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val width = (requireContext().resources.displayMetrics.widthPixels * 0.75).toInt()
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared before _binding is nulled, because binding throws afterwards.
        binding.leave.setOnClickListener(null)
        _binding = null
    }
}
