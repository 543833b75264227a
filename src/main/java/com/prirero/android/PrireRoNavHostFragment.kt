/*
 * Hosts the navigation graph and also registers a `ChromeCustomTabsNavigator` after the base
 * setup, so graph destinations of that type can be navigated to.
 */
package com.prirero.android

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator

class PrireRoNavHostFragment : NavHostFragment() {
    override fun onCreateNavController(navController: NavController) {
        super.onCreateNavController(navController)
        // Register the Chrome Custom Tabs navigator
        context?.let { context ->
            navController.navigatorProvider
                .addNavigator(ChromeCustomTabsNavigator(context))
        }
    }
}
