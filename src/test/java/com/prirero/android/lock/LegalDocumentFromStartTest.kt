package com.prirero.android.lock

import android.webkit.WebView
import com.prirero.android.functions.PrireRoFunction
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.lock.LockStart.start
import com.roche.mytrialconnect.R
import common.PrireRoUri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The showlegalrequirements function opens a legal document from the legal-document host in the policy dialog. */
@RunWith(RobolectricTestRunner::class)
class LegalDocumentFromStartTest {
    @Test
    fun theFunctionShowsTheDocumentInThePolicyDialog() {
        val activity = start()
        val url = StubServer.shared().baseUrl() + "files/privacy.pdf"
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        PrireRoFunction.create(PrireRoUri.fromMap(mapOf("method" to "showlegalrequirements", "params" to mapOf("url" to url)))).execute(host)
        val fm = activity.supportFragmentManager
        settle { fm.findFragmentByTag("policy_dialog")?.view != null }
        val webView = fm.findFragmentByTag("policy_dialog")!!.requireView().findViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }
}
