/*
 * Opens media from the function's parameters. An "id" launches the virtual session activity for
 * that live stream. Otherwise a "url" is checked with UrlChecker and opened in the player fragment
 * when the check passes, or in a custom tab when it does not. With neither parameter, an
 * IllegalArgumentException listing the parameters is recorded. Any exception inside execute is
 * logged and recorded instead of propagating.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.roche.mytrialconnect.R
import com.prirero.android.ui.player.PlayerFragment

import androidx.fragment.app.FragmentActivity as ContextHost
import o.CrashReporter
import core.CustomTabArgs
import common.Logger as ErrorLogger
import app.VirtualSessionActivity as IntentFactory
import support.UrlChecker

class PictureInPictureFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        try {
            val parameters = parameters
            val url = parameters["url"] as String?
            val id = parameters["id"] as? String

            // id takes precedence, so a url sent alongside it is ignored.
            if (id != null) {
                launchVirtualSession(
                    fragment,
                    id
                )
            } else {
                if (url != null) {
                    // failures while opening the url are only logged
                    try {
                        val isUrlWhiteListed = UrlChecker.Checker.check(
                            url
                        )
                        // A url that fails the check goes to a custom tab. One that passes is
                        // played in PlayerFragment, with null and false as its other arguments.
                        if (!isUrlWhiteListed) {
                            val navController = NavHostFragment.findNavController(fragment)
                            navController.navigate(R.id.to_custom_tab, CustomTabArgs.bundleFor(url), null, null)
                        } else {
                            val navController = NavHostFragment.findNavController(fragment)
                            navController.navigate(
                                R.id.to_fragment_player, PlayerFragment.playerArgs(
                                    url, null, false
                                ), null, null
                            )
                        }
                    } catch (e: Exception) {
                        ErrorLogger.logException(e)
                    }
                } else {
                    // Recorded rather than thrown, so a request without id or url leaves the
                    // current screen unchanged.
                    CrashReporter.instance().recordException(
                        IllegalArgumentException(
                            "Impossible to launch picture in picture with these params: $parameters"
                        )
                    )
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            CrashReporter.instance()
                .recordException(e)
        }
    }

    /**
     * Builds the intent with a null second argument and the live stream id. requireActivity throws
     * if the fragment is not attached, and execute's outer catch then records it.
     */
    fun launchVirtualSession(fragment: Fragment, liveStreamId: String) {
        val context: ContextHost = fragment.requireActivity()
        val intent = IntentFactory.intentFor(context, null, liveStreamId)
        fragment.requireActivity().startActivity(intent)
    }
}
