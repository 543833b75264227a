package com.prirero.android.bottombar

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentBottomNavBinding

/**
 * The bottom navigation bar, added by DestinationChangedListener under the tag "bottom_navigation".
 * Screens show their snackbars above it while it is visible.
 */
class BottomNavigationNavFragment : Fragment(R.layout.fragment_bottom_nav) {

    private var binding: FragmentBottomNavBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBottomNavBinding.bind(view)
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
