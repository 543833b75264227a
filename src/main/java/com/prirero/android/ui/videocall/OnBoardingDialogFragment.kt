/*
 * Pre-call screen that requests internet, camera and microphone permissions each time it starts.
 * Depending on what is granted, it either shows a front-camera preview or limits the join options.
 * Session and conversation ids come from the arguments, or from saved state after recreation. They
 * are passed with the chosen video mode to the coordinator's openCall, whose callback navigates to
 * the video call destination. The permission launcher, camera future and binding are created in
 * onViewCreated or later and released in onDestroyView.
 */
package com.prirero.android.ui.videocall

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.google.common.util.concurrent.ListenableFuture
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.DialogVideoCallOnboardingBinding
import core.DeviceConfig
import core.Permissions
import core.VideoCallCoordinator
import o.ServiceLocator

/**
 * The coordinator defaults to the one from ServiceLocator; passing another instance replaces it.
 */
class OnBoardingDialogFragment(
    private val videoCallCoordinator: VideoCallCoordinator = ServiceLocator.videoCallCoordinator()
) : DialogFragment(R.layout.dialog_video_call_onboarding) {

    companion object {
        /**
         * Builds the bundle read in onCreate. conversationId is always put, so onCreate's non-null
         * assertion holds for bundles made here, while sessionId may be null.
         */
        @JvmStatic
        fun dialogArgs(sessionId: String?, conversationId: String = ""): Bundle =
            bundleOf(
                "VideoCallActivity.SESSION_ID_KEY" to sessionId,
                "VideoCallActivity.CONVERSATION_ID_KEY" to conversationId
            )

    }

    private var _binding: DialogVideoCallOnboardingBinding? = null
    private val binding get() = checkNotNull(_binding)

    private var sessionId: String? = null
    private lateinit var conversationId: String

    private var _cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private val cameraProviderFuture get() = checkNotNull(_cameraProviderFuture)
    private var boundPreview: Preview? = null

    private var _getPermissions: ActivityResultLauncher<Array<String>>? = null
    private val getPermissions get() = checkNotNull(_getPermissions)
    /**
     * Checked first in the permission callback and requested in onStart; permsAudioOnly is the
     * fallback set without CAMERA.
     */
    private val permsVideo = arrayOf(
        Manifest.permission.INTERNET,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    private val permsAudioOnly = arrayOf(
        Manifest.permission.INTERNET,
        Manifest.permission.RECORD_AUDIO
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over the arguments so the ids survive recreation; sessionId
        // may still end up null.
        sessionId =
            savedInstanceState?.getString("VideoCallActivity.SESSION_ID_KEY") ?:
            arguments?.getString("VideoCallActivity.SESSION_ID_KEY")

        // Throws if neither saved state nor the arguments hold a conversation id, or if the
        // arguments are missing.
        conversationId = savedInstanceState?.getString("VideoCallActivity.CONVERSATION_ID_KEY") ?:
                arguments!!.getString("VideoCallActivity.CONVERSATION_ID_KEY")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DialogVideoCallOnboardingBinding.bind(view)

        _getPermissions = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // The first matching branch wins. Having every video permission starts the camera
            // preview. Having only internet and audio disables joining with video and shows the
            // placeholder. Anything less also disables joining without video.
            when {
                Permissions.hasAll(requireContext(), *permsVideo) -> setupCamera()
                Permissions.hasAll(requireContext(), *permsAudioOnly) -> {
                    binding.joinWithVideo.isEnabled = false
                    binding.noVideoPlaceholder.isVisible = true
                }

                else -> {
                    binding.noVideoPlaceholder.isVisible = true
                    binding.joinWithVideo.isEnabled = false
                    binding.joinWithoutVideo.isEnabled = false
                }
            }
        }

        val stringResolver = ServiceLocator.translator()
        with(binding) {
            title.text = stringResolver.translate("video_calls.onboard.title")
            subtitle.text = stringResolver.translate("video_calls.onboard.intro")
            joinWithVideo.text =
                stringResolver.translate("video_calls.onboard.join_with_video")
            joinWithoutVideo.text =
                stringResolver.translate("video_calls.onboard.join_without_video")

            close.setOnClickListener {
                // Close finishes the whole activity, not just this dialog.
                activity?.finishAfterTransition()
            }
            joinWithVideo.setOnClickListener {
                openCall(startWithVideo = true)
            }
            joinWithoutVideo.setOnClickListener {
                openCall(startWithVideo = false)
            }
        }
    }

    /**
     * apply changes the bundle the coordinator hands back and returns that same bundle, so the
     * start-with-video flag travels with the coordinator's own arguments to the video call
     * destination.
     */
    private fun openCall(startWithVideo: Boolean) {
        videoCallCoordinator.openCall(sessionId, conversationId) { args ->
            val fragmentArgs = args.apply {
                putBoolean("VideoCallFragment.START_WITH_VIDEO", startWithVideo)
            }
            findNavController().navigate(
                R.id.to_fragment_video_call,
                fragmentArgs
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // takeUnless keeps the dialog only when isVideoCallEnabled is false; in that case its
        // window gets a transparent background and fills the screen.
        dialog?.takeUnless { DeviceConfig.instance.isVideoCallEnabled }
            ?.apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        // Permissions are requested on every start, so the callback runs again and may set up the
        // camera again after the dialog returns to the foreground.
        getPermissions.launch(permsVideo)
    }

    private fun setupCamera() {
        // The listener runs on the main thread once the provider is ready and then binds the
        // preview.
        _cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                val cameraProvider = cameraProviderFuture.get()
                bindPreview(cameraProvider)
            },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    @SuppressLint("RestrictedApi")
    fun bindPreview(cameraProvider: ProcessCameraProvider) {
        val preview: Preview = Preview.Builder()
            .build()

        val cameraSelector: CameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()

        preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
        // Unbinding the previously bound preview first keeps repeated setups from leaving an old
        // use case bound next to the new one.
        boundPreview?.let { cameraProvider.unbind(it) }
        // Binding to this fragment's lifecycle lets CameraX stop the camera along with it.
        cameraProvider.bindToLifecycle(/* lifecycleOwner= */this, cameraSelector, preview)
        boundPreview = preview
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("VideoCallActivity.SESSION_ID_KEY", sessionId)
        outState.putString("VideoCallActivity.CONVERSATION_ID_KEY", conversationId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        with(binding) {
            close.setOnClickListener(null)
            joinWithVideo.setOnClickListener(null)
            joinWithoutVideo.setOnClickListener(null)
        }
        
        _binding = null
        _cameraProviderFuture = null

        // The launcher is unregistered and cleared here, and a new one is registered when the view
        // is created again.
        getPermissions.unregister()
        _getPermissions = null
    }
}
