/*
 * Passes its parameters, or an empty map when there are none, to the openDocument app script; any
 * exception is reported rather than propagated.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import common.ErrorReporter
import o.ServiceLocator as EventStore

class OpenDocumentFunction : PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        try {
            EventStore.appScriptsExecutor().executeAppScript("openDocument", this.parameters ?: emptyMap<String, Any>())
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }
}
