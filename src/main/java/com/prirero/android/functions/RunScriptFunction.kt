/*
 * Runs an app script given by the function's parameters through the shared script executor,
 * reporting any failure instead of rethrowing it.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.helpers.CouchTyper
import o.ServiceLocator as AppServices
import common.ErrorReporter

class RunScriptFunction : PrireRoFunction() {

    override fun execute(frg: Fragment) {
        val parameters = parameters
        // A missing path becomes an empty string, which is still handed to the executor.
        val path = (parameters["path"] ?: "").toString()
        val extraParameters = CouchTyper.toMap<String, Any?>(
                parameters["params"], CouchTyper.FAIL.LOG)
        try {
            // A params value that cannot be turned into a map is passed on as an empty map.
            AppServices.appScriptsExecutor().executeAppScript(path, extraParameters ?: mapOf())

        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }

}
