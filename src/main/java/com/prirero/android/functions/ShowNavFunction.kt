package com.prirero.android.functions

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.roche.mytrialconnect.R
import common.ErrorReporter

/**
 * Function that makes `Navigation.navigateUp` to the root of nav host.
 */
class ShowNavFunction : UIPrireRoFunction() {

    override fun execute(frg: Fragment) {

        try {
            val parameters: Map<*, *> = parameters
            val navDocId = parameters["nav_id"] as String?
            if (TextUtils.isEmpty(navDocId)) {
                parameters[""]
            }

            val navController = NavHostFragment.findNavController(frg)
            // pop back to the home fragment, then navigate up from there
            if (navController.popBackStack(R.id.fragment_home, false)) {
                navController.navigateUp()
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }


}
