package com.prirero.android.fragments.sync

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirero.android.fragments.CoreFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.models.navdoc.NavDoc
import o.NavGraphHelper
import o.SplashHelper
import androidx.navigation.NavDirections
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentSyncBinding
import com.prirero.android.fragments.sync.data.SyncParams

/**
 * The splash and sync screen (nav destinations fragment_splash and fragment_sync): opened with an
 * event's activation code and the sync flags of [SyncParams].
 */
class SyncFragment : CoreFragment() {

    val actCode: String?
        get() = arguments?.getString(ARG_ACT_CODE)

    private val viewModel: SyncViewModel by viewModels()
    private var splash: SplashHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSyncBinding.inflate(inflater, container, false).root

    /** With a code (the sync destination), syncs its event: home once loaded, else the error's message. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        splash = SplashHelper(this, view)
        viewModel.syncEvent.observe(viewLifecycleOwner) { event ->
            when (val content = event.getContentIfNotHandled()) {
                is LoadingCompleteSync -> showHome(content.navDocHome)
                is ErrorSync -> splash?.setMessage(content.message)
                else -> {}
            }
        }
        actCode?.let { viewModel.sync(it, arguments?.getString("pax_field"), arguments?.getString("pax_value")) }
    }

    override fun onResume() {
        super.onResume()
        splash?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        splash?.executor?.shutdown()
        splash = null
    }

    /** The home destination of [home], then home. */
    private fun showHome(home: NavDoc) {
        val navController = findNavController()
        NavGraphHelper.addHomeDestination(navController.navigatorProvider, navController.graph, home)
        navController.navigate(R.id.to_fragment_home)
    }

    companion object {
        const val ARG_ACT_CODE = "act_code"
        const val ARG_OPENED_FROM_EVENT_LIST = "opened_from_event_list"
        const val ARG_INVITATION = "invitation"

        /**
         * The action to the sync screen. SyncParams is a shared object, so its flags are copied
         * into the arguments as they stand now; [extras] are added as given.
         */
        @JvmStatic
        fun syncFragmentDirections(actCode: String, params: SyncParams?, extras: Bundle?): NavDirections {
            val arguments = Bundle()
            arguments.putString(ARG_ACT_CODE, actCode)
            if (params != null) {
                arguments.putBoolean(ARG_OPENED_FROM_EVENT_LIST, params.isOpenedFromTheEventList())
                arguments.putBoolean(ARG_INVITATION, params.isInvitation())
            }
            if (extras != null) {
                arguments.putAll(extras)
            }
            return object : NavDirections {
                override val actionId: Int = R.id.to_fragment_sync
                override val arguments: Bundle = arguments
            }
        }
    }
}
