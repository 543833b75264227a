/*
 * Lets the Navigation component open a URI in a Custom Tab instead of a fragment. Each navigate
 * call builds a new CustomTabsIntent colored from the current theme's navigation_bar settings,
 * with slide animations and sharing off. It then launches the Uri stored under URI_KEY in the
 * arguments. Nothing is pushed onto the back stack, so navigate returns null and popBackStack has
 * no state to undo.
 */
package com.prirero.android.utils.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ThemeHelper
import o.Logger

/**
 * A Chrome Custom Tabs Navigator that uses the Custom Tabs API to display URLs in the browser.
 *
 * Each destination takes a single argument, [URI_KEY], which specifies the Uri to be opened.
 */
@Navigator.Name("chrome")
class ChromeCustomTabsNavigator(private val context: Context) :
    Navigator<ChromeCustomTabsNavigator.Destination>() {

    companion object {
        /**
         * Callers must put the target Uri into the arguments Bundle as a Parcelable under this
         * key.
         */
        const val URI_KEY = "ChromeCustomTabsNavigator.URI_KEY"
    }

    override fun createDestination(): Destination {
        return Destination(this)
    }

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?
    ): NavDestination? {
        val tabsIntentBuilder = CustomTabsIntent.Builder()

        val theme = ThemeHelper.sharedInstance()
        val navigationBar = theme.themeOrLoad().getDefault().path("navigation_bar")

        // White is passed as the fallback for both the background and the text color.
        val defaultNavBarBackgroundColor = theme.parseColorOr(
            navigationBar.path("background_color").asText(),
            Color.WHITE
        )

        val defaultNavBarTextColor =
            theme.parseColorOr(navigationBar.path("title").path("font_color").asText(), Color.WHITE)

        // The background color is applied to the toolbar and the system navigation bar. The text
        // color is applied to the secondary toolbar and the navigation bar divider.
        val tabsInvoker = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(defaultNavBarBackgroundColor)
            .setSecondaryToolbarColor(defaultNavBarTextColor)
            .setNavigationBarColor(defaultNavBarBackgroundColor)
            .setNavigationBarDividerColor(defaultNavBarTextColor)
            .build()

        tabsIntentBuilder.setDefaultColorSchemeParams(tabsInvoker)
        tabsIntentBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)

        tabsIntentBuilder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)

        tabsIntentBuilder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right)
        val tabsIntent = tabsIntentBuilder.build()

        // With null arguments or no Uri under URI_KEY, nothing is launched, and the method still
        // returns null.
        if (args != null) {
            val uri = args.getParcelable<Uri>(URI_KEY)
            if (uri != null) {
                try {
                    tabsIntent.launchUrl(context, uri)
                } catch (e: ActivityNotFoundException) {
                    Logger.warn("Activity not found for " + uri.toString())
                    Logger.error(e, "Activity not found")
                }
            }
        }
        // Custom Tabs open in their own Activity, so no destination is added to the back stack.
        return null
    }

    /**
     * This reports success because navigate never added a destination that would need popping.
     */
    override fun popBackStack(): Boolean {

        return true
    }

    /**
     * Carries no attributes of its own and only ties the graph's "chrome" destinations to this
     * navigator.
     */
    class Destination(navigator: Navigator<out NavDestination>) : NavDestination(navigator)
}
