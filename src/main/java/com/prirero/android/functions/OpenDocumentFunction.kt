package com.prirero.android.functions

import androidx.fragment.app.Fragment
import common.ErrorReporter
import core.EventStore

class OpenDocumentFunction : PrireRoFunction() {

    override fun execute(mFrg: Fragment) {
        try {
            EventStore.appScripts().executeAppScript("openDocument", this.parameters ?: emptyMap<String, Any>())
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }
}
