/*
 * Passes the map under "params" to ShareHelper's external share, doing nothing when that entry is
 * missing or not a map and reporting any exception.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.ShareHelper
import common.ErrorReporter

class ShareExternalFunction : PrireRoFunction() {

    override fun execute(frg: Fragment) {
        try {
            val parameters = parameters

            val extraParams = parameters["params"] as? Map<String, Any?>
        if (extraParams != null) {
            ShareHelper().shareExternal(frg, extraParams)
        }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }
}
