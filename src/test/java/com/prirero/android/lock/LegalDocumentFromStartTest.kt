/*
 * Sends the showlegalrequirements function through FunctionBroadcast with the URL of a PDF on
 * StubServer. It then checks that the activity's policy_dialog loads exactly that URL in its
 * WebView.
 */
package com.prirero.android.lock

import android.webkit.WebView
import com.prirero.android.FunctionBroadcast
import com.prirero.android.lock.LockStart.settle
import com.prirero.android.lock.LockStart.start
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The showlegalrequirements function (the activity's function broadcast) opens a legal document from the legal-document host in the policy dialog. */
@RunWith(RobolectricTestRunner::class)
class LegalDocumentFromStartTest {
    @Test
    fun theFunctionShowsTheDocumentInThePolicyDialog() {
        val activity = start()
        val url = StubServer.shared().baseUrl() + "files/privacy.pdf"
        FunctionBroadcast.send("showlegalrequirements", mapOf("url" to url))
        val fm = activity.supportFragmentManager
        // Waits until the dialog has been added and its view created.
        settle { fm.findFragmentByTag("policy_dialog")?.view != null }
        val webView = fm.findFragmentByTag("policy_dialog")!!.requireView().findViewById<WebView>(R.id.webview)
        // Robolectric's WebView shadow records the last URL given to loadUrl, so equality shows
        // the URL was passed on unchanged.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }
}
