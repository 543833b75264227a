package com.prirero.android.fragments.utils

import android.content.BroadcastReceiver
import android.os.Bundle
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.navdoc.NavDoc
import o.ServiceLocator

/**
 * Base of the newer nav screens: a content layout and the nav doc from the "nav_doc" argument.
 */
abstract class NavFrg<T : NavDoc>(layoutId: Int) : CoreFragment(layoutId) {

    var navDoc: T? = null

    val contrastModeHelper: ContrastModeHelper
        get() = ServiceLocator.contrastModeHelper()

    /** Set by a screen that re-themes itself when the theme changes; unregistered on destroy. */
    var themeUpdateReceiver: BroadcastReceiver? = null

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        if (navDoc == null) {
            navDoc = arguments?.getSerializable("nav_doc") as T?
        }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(providesOptionsMenu())
    }

    override fun onDestroy() {
        themeUpdateReceiver?.let { ServiceLocator.localBroadcastManager().unregisterReceiver(it) }
        themeUpdateReceiver = null
        super.onDestroy()
    }

    /** Fills the toolbar menu; screens with a menu override it. */
    open fun setNavMenu() {}

    open fun providesOptionsMenu(): Boolean = false

    /** Runs a navigation bar button's action; the base has none of its own. */
    open fun handleNavigationAction(action: NavigationBarAction) {}
}
