/*
 * Opens one NavDoc type per test through ScreensApp and checks what its screen shows or does. open
 * waits until the shown fragment is of the expected class and has a view. Several rows carry
 * openNamedMedia as their tap event. Its target is an opennav URI for a media page titled by the
 * "{{name}}" template, so a row tap shows a media page named after that row, which tapShowsMedia
 * asserts. Other tests play media, pass a prirero link from a web page to its WebViewClient,
 * cancel the loading screen, and open an unhandled type.
 */
package com.prirero.android.screens

import android.widget.TextView
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.fragments.BlankFragment
import com.prirero.android.fragments.CarouselNavFragment
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.fragments.ListNavFragment
import com.prirero.android.fragments.LoadingFragment
import com.prirero.android.fragments.MediaNavFragment
import com.prirero.android.fragments.WebViewNavFragment
import com.roche.mytrialconnect.R
import common.MediaPlayerProvider
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/** Each NavDoc screen opened from the running activity by the "opennav" function, as a link or script runs it. */
@RunWith(RobolectricTestRunner::class)
class NavDocScreensTest {
    private val activity = ScreensApp.start()

    /**
     * reified lets the settle condition test is T, which needs the function inlined.
     */
    private inline fun <reified T> open(navDoc: String): T {
        ScreensApp.openNav(activity, navDoc)
        ScreensApp.settle { ScreensApp.shown(activity) is T && ScreensApp.shown(activity)!!.view != null }
        return ScreensApp.shown(activity) as T
    }

    /**
     * A media_nav NavDoc whose only visible text, as the tests check it, is the media_title
     * "Keynote".
     */
    private fun mediaDoc(url: String) =
        """{"_id":"talk","type":"media_nav","title":"Video","media_title":"Keynote","media_url":"$url"}"""

    /** A tap event opening a media page titled with the tapped row's "name", as a JSON value. */
    private val openNamedMedia = """[{"type":"tap","target":"prirero://opennav?${mediaDoc("http://127.0.0.1/v.mp4")
        .replace("Keynote", "{{name}}").replace("\"", "\\\"")}"}]"""

    /**
     * For example, tapping the row "Ben Ode" fills {{name}}, so the media page's only text is "Ben
     * Ode".
     */
    private fun tapShowsMedia(row: View, title: String) {
        row.performClick()
        ScreensApp.settle { ScreensApp.shown(activity) is MediaNavFragment }
        assertEquals(listOf(title), ScreensApp.texts(ScreensApp.shown(activity)!!.view))
    }

    @Test
    fun enumMenuRowTapRunsItsTarget() {
        // A menu with one list element. The row's title template reads name from the element's
        // params, so the row reads "Speakers" and its tap opens a media page with that title.
        val menu = open<EnumNavFragment>("""{"_id":"menu","type":"enum_nav","title":"Menu","headers":[],
            "elements":[{"_id":"sp","type":"list_nav","title":"Speakers","on":$openNamedMedia,
            "render":{"row_type":"txtrow_nav","templates":{"title":"{{name}}"}},"data_source":{"type":"enum","params":{"name":"Speakers"}}}]}""")
        val content = menu.requireView().findViewById<ViewGroup>(R.id.content)
        ScreensApp.settle { ScreensApp.texts(content) == listOf("Speakers") }
        // The row is the first child of the content's first child.
        tapShowsMedia((content.getChildAt(0) as ViewGroup).getChildAt(0), "Speakers")
    }

    @Test
    fun carouselShowsItsFirstSlide() {
        val carousel = open<CarouselNavFragment>("""{"_id":"car","type":"carousel_nav","title":"News",
            "templates":{"title":"{{title}}"},"data_source":{"type":"enum","source":[{"title":"Slide A"},{"title":"Slide B"}]}}""")
        ScreensApp.settle { "Slide A" in ScreensApp.texts(carousel.view) }
        // The pager may lay out the next page beside it: the first page shown is the first slide.
        assertEquals("Slide A", ScreensApp.texts(carousel.view).first())
    }

    @Test
    fun listRowsComeFromTheSourceAndARowTapRunsItsTarget() {
        val list = open<ListNavFragment>("""{"_id":"speakers","type":"list_nav","title":"Speakers","on":$openNamedMedia,
            "render":{"row_type":"txtrow_nav","templates":{"title":"{{name}}"}},
            "data_source":{"type":"enum","source":[{"_id":"sp1","name":"Ada Keller"},{"_id":"sp2","name":"Ben Ode"}]}}""")
        val rows = list.requireView().findViewById<RecyclerView>(R.id.list)
        // Waits until both rows are laid out, so getChildAt(1) below is the second row.
        ScreensApp.settle { rows.childCount == 2 }
        assertEquals(listOf("Ada Keller", "Ben Ode"), ScreensApp.texts(rows))
        tapShowsMedia(rows.getChildAt(1), "Ben Ode")
    }

    @Test
    fun listWithNoRowsShowsNothingFound() {
        // An empty source makes the list show the nothing_found_placeholder title.
        val list = open<ListNavFragment>("""{"_id":"empty","type":"list_nav","title":"Speakers",
            "nothing_found_placeholder":{"title":"No speakers yet"},"data_source":{"type":"enum","source":[]}}""")
        ScreensApp.settle { "No speakers yet" in ScreensApp.texts(list.view) }
        // settle does not fail on timeout, so the condition is asserted again.
        assertTrue("No speakers yet" in ScreensApp.texts(list.view))
    }

    @Test
    fun playTapLoadsTheMediaIntoTheSharedPlayer() {
        val url = ScreensApp.server.nodeUrl() + "/api/v1/eid/demo/media/intro.mp4"
        val media = open<MediaNavFragment>(mediaDoc(url))
        assertEquals(listOf("Keynote"), ScreensApp.texts(media.view))
        media.requireView().findViewById<View>(R.id.icon_play).performClick()
        // The play tap hands the NavDoc's media_url to the player MediaPlayerProvider returns for
        // this fragment.
        assertEquals(url, MediaPlayerProvider.get(media).currentUrl)
    }

    @Test
    fun prireroLinkInAWebPageRunsAsAFunction() {
        val web = open<WebViewNavFragment>("""{"_id":"web","type":"webview_nav","title":"Info",
            "url":"${ScreensApp.server.nodeUrl()}/info?a=1","request_headers":{}}""")
        val view = web.getWebView()!!
        // The media NavDoc is URL-encoded into the link's query.
        val link = "prirero://opennav?" + URLEncoder.encode(mediaDoc("http://127.0.0.1/v.mp4"), "UTF-8")
        // Calls the WebView's client directly with a built request. true means the WebView leaves
        // the link to the app, which then opens the media page.
        val overridden = shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request(link))
        assertTrue(overridden)
        ScreensApp.settle { ScreensApp.shown(activity) is MediaNavFragment }
        assertEquals(listOf("Keynote"), ScreensApp.texts(ScreensApp.shown(activity)!!.view))
    }

    @Test
    fun loadingScreensCancelClosesIt() {
        // The destination before the loading screen, to compare against after cancel.
        val before = activity.navController.currentDestination?.id
        ScreensApp.openNav(activity, """{"_id":"dl","type":"downloading_nav","title":"Downloading"}""")
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Looked up among the nav host's children instead of through ScreensApp.shown.
        fun loading() = host.childFragmentManager.fragments.filterIsInstance<LoadingFragment>().firstOrNull()
        ScreensApp.settle { loading()?.view != null }
        val cancel = loading()!!.requireView().findViewById<TextView>(R.id.cancel_button)
        // The expected label comes from the translator, so the check does not depend on the
        // language of the texts.
        assertEquals(ServiceLocator.translator().translate("general.cancel"), cancel.text.toString())
        cancel.performClick()
        ScreensApp.settle { loading() == null }
        assertEquals(before, activity.navController.currentDestination?.id)
    }

    @Test
    fun unknownNavTypeOpensTheBlankScreen() {
        // A type no screen handles opens the blank fragment, at the navigation destination
        // fragment_blank.
        open<BlankFragment>("""{"_id":"x","type":"no_such_nav","title":"X"}""")
        assertEquals(R.id.fragment_blank, activity.navController.currentDestination?.id)
    }

    /**
     * A main-frame GET with a gesture and no headers; getUrl carries the tested link.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
