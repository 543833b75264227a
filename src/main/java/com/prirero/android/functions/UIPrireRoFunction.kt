/*
 * Gives UI functions a navigation helper that opens a destination through the fragment's nav
 * controller. A navigation failure is not thrown; it is recorded to Crashlytics, tagged with the
 * NavDoc id when the arguments carry one under "nav_doc".
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirero.android.models.navdoc.NavDoc

abstract class UIPrireRoFunction : PrireRoFunction() {

    open fun addTopFragment(fragment: Fragment, directions: NavDirections) {
        try {
            NavHostFragment.findNavController(fragment)
                .navigate(directions.actionId, directions.arguments)
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            // Attach the NavDoc id to the recorded exception
            (directions.arguments?.getSerializable("nav_doc") as? NavDoc)?.id?.let {
                crashlytics.setCustomKey("NavDoc", it)
            }
            crashlytics.recordException(e)
        }
    }
}
