/*
 * Opens a navigation target from the fragment's nav controller, choosing between three routes: a
 * dedicated menu screen when the passed NavDoc's id matches a decrypted string, a bottom bar tab
 * whose graph destination is swapped for the NavDoc's type, or a plain detail screen pushed over
 * the current tab. BottomNavigationViewModel's shared tab map, direction map and currentTabId are
 * both read and updated here, so later navigation depends on the tab recorded by the last call.
 * Any exception is recorded by the crash logger and the navigation is dropped.
 */
package com.prirero.android.functions

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.roche.mytrialconnect.R
import com.prirero.android.bottombar.BottomNavigationViewModel
import com.prirero.android.models.navdoc.NavDoc
import o.CrashReporter as CrashLogger
import o.NavigationHelper
import o.StringCipher
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

class PresentNavFunction : OpenNavFunction() {

    override fun addTopFragment(fragment: Fragment, directions: NavDirections) {
        try {
            val navController = NavHostFragment.findNavController(fragment)
            val arguments = directions.arguments
            // The NavDoc travels inside the directions' argument bundle, and that same bundle is
            // later passed on to navigate.
            val newDoc = arguments.getSerializable("nav_doc") as NavDoc?
            var addNavBack = false

            // a matching nav doc opens the menu fragment instead
            if (newDoc != null && decrypt(charArrayOf(), 11 - TextUtils.indexOf("", "", 0)).intern()
                    .equals(newDoc.id, ignoreCase = true)) {
                navController.navigate(R.id.to_fragment_spotman_menu, arguments, null, null)
                BottomNavigationViewModel.currentTabId = R.id.fragment_spotman_menu
                return
            }

            var destinationId = directions.actionId
            // The tab id is read as text and parsed, so 2 gives "2" and then 2, and a missing
            // entry gives -1; a value such as 2.0 fails to parse and ends in the catch block.
            val tabId = (parameters["_tab_id"] ?: -1).toString().toInt()
            val navOptions: NavOptions
            if (newDoc != null && BottomNavigationViewModel.tabIds.containsKey(tabId)) {
                // replace the tab's destination in the graph and open it as a bottom bar tab
                val graph = navController.graph
                        ?: throw IllegalStateException("You must call setGraph() before calling getGraph()")
                // The tab's fixed destination id is reused, so the bottom bar keeps pointing at
                // the same id while the content behind it changes.
                destinationId = BottomNavigationViewModel.tabIds[tabId] ?: -1
                // The search also covers parent graphs, and the removal leaves no earlier node
                // under this id before the new one is registered.
                val existingDestination = graph.findNode(destinationId, true)
                if (existingDestination != null) {
                    graph.remove(existingDestination)
                }
                NavigationHelper.registerDestination(navController.navigatorProvider, graph, newDoc.navType, destinationId)
                // Recording the nav type and current tab lets the else branch pop back to this tab
                // on later calls.
                BottomNavigationViewModel.navDirections[destinationId] = newDoc.navType
                BottomNavigationViewModel.currentTabId = destinationId
                val builder = NavOptions.Builder()
                // Pops everything above home while keeping home, so switching tabs does not stack
                // one tab on top of another.
                builder.setPopUpTo(R.id.fragment_home, false)
                // animation resources
                builder.setEnterAnim(R.anim.anim_fade_in)
                builder.setExitAnim(R.anim.anim_fade_out)
                builder.setPopEnterAnim(R.anim.anim_fade_in)
                builder.setPopExitAnim(R.anim.anim_fade_out)
                navOptions = builder.build()
            } else {
                val builder = NavOptions.Builder()
                // Pops everything above the current tab's destination while keeping it, so
                // presenting B after A on tab T leaves T then B, not T, A, B.
                builder.setPopUpTo(BottomNavigationViewModel.currentTabId, false)
                // animation resources
                builder.setEnterAnim(R.anim.slide_in_right)
                builder.setExitAnim(R.anim.slide_out_left)
                builder.setPopEnterAnim(R.anim.slide_in_left)
                builder.setPopExitAnim(R.anim.slide_out_right)
                navOptions = builder.build()
                addNavBack = true
            }

            // only destinations outside the bottom bar tabs get a back button
            arguments.putBoolean("show_nav_back", addNavBack)
            navController.navigate(destinationId, arguments, navOptions, null)
        } catch (e: Exception) {
            CrashLogger.instance().recordException(e)
        }
    }

    companion object {
        // keys of the string cipher
        private const val key0 = '\u7ac1'
        private const val key1 = '\u84e0'
        private const val key2 = '\ue3f1'
        private const val key3 = '\uc964'

        /**
         * Deciphers encoded two chars at a time, each pair going through 16 rounds that use key0
         * to key3, and returns the first length chars. The input is expected to have an even
         * number of chars.
         */
        private fun decrypt(encoded: CharArray, length: Int): String {
            // The pair position lives in the shared StringCipher.index, so the lock keeps
            // concurrent calls from moving each other's position.
            synchronized(StringCipher.lock) {
                val decoded = CharArray(encoded.size)
                // The shared position must start at zero on every call because a previous call
                // leaves it at the end of its own input.
                StringCipher.index = 0
                val pair = CharArray(2)
                while (StringCipher.index < encoded.size) {
                    pair[0] = encoded[StringCipher.index]
                    pair[1] = encoded[StringCipher.index + 1]
                    var sum = 58224
                    for (round in 0 until 16) {
                        // Each round first undoes the second half using the first half, then the
                        // first half using the new second half; toChar keeps only the low 16 bits
                        // of the wider Int arithmetic.
                        pair[1] = (pair[1].code - ((pair[0].code + sum) xor ((pair[0].code shl 4) + key2.code)
                                xor ((pair[0].code ushr 5) + key3.code))).toChar()
                        pair[0] = (pair[0].code - ((pair[1].code + sum) xor ((pair[1].code shl 4) + key0.code)
                                xor ((pair[1].code ushr 5) + key1.code))).toChar()
                        // sum drops by the same step every round, giving each of the 16 rounds its
                        // own value.
                        sum -= 40503
                    }
                    decoded[StringCipher.index] = pair[0]
                    decoded[StringCipher.index + 1] = pair[1]
                    StringCipher.index += 2
                }
                return String(decoded, 0, length)
            }
        }
    }
}
