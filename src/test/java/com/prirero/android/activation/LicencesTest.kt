/*
 * Opens the licences dialog from the landing page's centre footer and picks the kotlin-stdlib row.
 * It then checks that the dialog shows that library's name in its toolbar and its licence text in
 * the web view. The dialog is looked up again by tag on every call, because its view and rows only
 * appear after later turns of the looper.
 */
package com.prirero.android.activation

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.attributions.OpenSourceDialog
import com.roche.mytrialconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The landing page's licences label lists the bundled libraries; a row shows its licence. */
@RunWith(RobolectricTestRunner::class)
class LicencesTest {
    @Test
    fun theLicencesLabelListsTheLibrariesAndARowShowsItsLicence() {
        val activity = ActivationStart.start()
        ActivationStart.settle { ActivationStart.texts(ActivationStart.current(activity)?.view).contains("Licences") }
        val landing = ActivationStart.current(activity)!!
        landing.requireView().findViewById<View>(R.id.center_footer).performClick()
        fun dialog() = landing.childFragmentManager.findFragmentByTag("open_source_dialog") as OpenSourceDialog?
        fun rows() = dialog()?.view?.findViewById<RecyclerView>(R.id.policiesList)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) as TextView } } ?: emptyList()
        ActivationStart.settle { rows().isNotEmpty() }
        val row = rows().first { it.text == "org.jetbrains.kotlin:kotlin-stdlib" }
        row.performClick()
        ActivationStart.settle()
        val view = dialog()!!.requireView()
        assertEquals("org.jetbrains.kotlin:kotlin-stdlib", view.findViewById<Toolbar>(R.id.toolbar).title)
        // The licence is loaded with loadDataWithBaseURL, so the shadow's recorded data is the
        // HTML itself. Passing html as the assertion message shows the actual text on failure.
        val html = shadowOf(view.findViewById<WebView>(R.id.policyWebView)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.startsWith("Apache License, Version 2.0<br>https://www.apache.org/licenses/LICENSE-2.0.txt"))
    }
}
