/*
 * Confirmation dialog shown before leaving a video call: its texts come from translation keys. The
 * hang-up button disables the host's call state, starts leaving the call in the background and
 * closes the activity's task. The stay button only dismisses the dialog.
 */
package com.prirero.android.ui.videocall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.DialogVideoCallHangUpBinding
import core.CallHost
import o.ServiceLocator
import kotlinx.coroutines.launch

class HangUpDialogFragment : DialogFragment(R.layout.dialog_video_call_hang_up) {
    private var _binding: DialogVideoCallHangUpBinding? = null
    /**
     * checkNotNull throws IllegalStateException whenever the view is absent, so binding may only
     * be used between onViewCreated and onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DialogVideoCallHangUpBinding.bind(view)

        val stringResolver = ServiceLocator.translator()

        with(binding) {
            title.text = stringResolver.translate("video_calls.dismiss.title")
            subtitle.text = stringResolver.translate("video_calls.dismiss.message")
            hangUp.text = stringResolver.translate("video_calls.dismiss.confirm_action")
            stay.text = stringResolver.translate("video_calls.dismiss.cancel_action")

            // Nothing happens when the activity is not a CallHost. leaveCall is launched on the
            // coordinator's scope and dispatcher, and the task is finished right after, without
            // waiting for leaving to complete.
            hangUp.setOnClickListener {
                val host = activity as? CallHost
                if (host != null) {
                    host.state.enabled = false
                    val coordinator = ServiceLocator.videoCallCoordinator()
                    coordinator.scope.launch(coordinator.dispatcher) {
                        coordinator.leaveCall()
                    }
                    host.finishAndRemoveTask()
                }
            }

            stay.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Width is 75% of the screen width, truncated to an int; for example 1080 px gives 810
            // px, while the height wraps the content.
            val width = (requireContext().resources.displayMetrics.widthPixels * 0.75).toInt()
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Listeners are cleared before _binding is nulled, because binding throws once it is null.
        with(binding) {
            hangUp.setOnClickListener(null)
            stay.setOnClickListener(null)
        }

        _binding = null
    }
}
