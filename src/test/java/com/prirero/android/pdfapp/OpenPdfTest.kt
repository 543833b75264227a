/*
 * Opens PDF documents through the opennav function, with PdfApp as the host. Each test starts the
 * activity and usually uploads a file to the node with PdfApp.upload to get its media URL. It then
 * runs a document_nav doc and polls PdfApp.destination until navigation reaches fragment_pdf or
 * leaves fragment_pdf_loading. The checks cover the viewer's toolbar, the cached download and its
 * share intent, failed downloads, reopening from cache once the node is gone, and two documents
 * that share a title. end stops the launched activity after every test.
 */
package com.prirero.android.pdfapp

import android.content.Intent
import android.net.Uri
import android.view.View
import com.roche.mytrialconnect.R
import o.App
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File

/** A document NavDoc opened by the opennav function: downloaded from the node, then shown in the viewer. */
@RunWith(RobolectricTestRunner::class)
class OpenPdfTest {

    @After
    fun end() = PdfApp.stop()

    @Test
    fun documentNavDownloadsThePdfAndOpensTheViewer() {
        val pdf = File(StubServer.defaultDataDir(), "files/terms.pdf")
        val activity = PdfApp.start()
        val url = PdfApp.upload(pdf, "application/pdf")
        PdfApp.run(activity, "opennav", mapOf("type" to "document_nav", "title" to "Study guide", "doc_location" to url,
            "page_bar_enabled" to true, "text_search_enabled" to true, "file_sharing_enabled" to true))
        PdfApp.settle { PdfApp.destination(activity) == R.id.fragment_pdf }

        assertEquals(R.id.fragment_pdf, PdfApp.destination(activity))
        assertEquals("Study guide", activity.supportActionBar!!.title)
        // the loaded document reaches the presenter: a one-page document hides the page bar; annotations are off for this one
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pspdf_thumbnailbar_id).visibility)
        assertEquals("Annotations not allowed", ShadowToast.getTextOfLatestToast())
        // The downloaded copy is found in either cache dir by a name starting with the title, with
        // its space turned into an underscore.
        val cached = listOfNotNull(App.context.externalCacheDir, App.context.cacheDir).flatMap { it.listFiles()!!.toList() }.first { it.name.startsWith("Study_guide") }
        // Byte-for-byte equal to the upload, so the whole file was cached.
        assertArrayEquals(pdf.readBytes(), cached.readBytes())
        activity.supportActionBar!!.customView.findViewById<View>(R.id.shareButton).performClick()
        // The share button starts a chooser for a result, and the real share intent is wrapped
        // inside it as EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared stream points at the cached file itself.
        assertEquals(cached.path, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path)
    }

    /** The stored annotations' load URL is hidden: the presenter's own handler takes the failure and the viewer stays. */
    @Test
    fun aDocumentWithAnnotationsStaysOpenWhenTheirSyncCannotStart() {
        val activity = PdfApp.start()
        val url = PdfApp.upload(File(StubServer.defaultDataDir(), "files/terms.pdf"), "application/pdf")
        PdfApp.run(activity, "opennav", mapOf("type" to "document_nav", "title" to "Slides", "doc_location" to url, "any_annotations_allowed" to true))
        PdfApp.settle { PdfApp.destination(activity) == R.id.fragment_pdf }
        // Runs every round, so a late failure would have time to show a toast.
        PdfApp.settle { false }

        assertEquals(R.id.fragment_pdf, PdfApp.destination(activity))
        // No toast at all, unlike the annotations message in the first test.
        assertNull(ShadowToast.getTextOfLatestToast())
        activity.supportActionBar!!.customView.findViewById<View>(R.id.annotateButton).performClick()
        // Annotate hides the action bar, showing the viewer still responds after the sync could
        // not start.
        assertEquals(false, activity.supportActionBar!!.isShowing)
    }

    @Test
    fun anUnreachableDocumentClosesTheProgressWithoutAViewer() {
        val activity = PdfApp.start()
        // Port 1 on localhost is expected to refuse the connection.
        PdfApp.run(activity, "opennav", mapOf("type" to "document_nav", "title" to "Gone", "doc_location" to "http://127.0.0.1:1/api/gone.pdf"))
        PdfApp.settle { PdfApp.destination(activity) != R.id.fragment_pdf_loading }

        assertNotEquals(R.id.fragment_pdf_loading, PdfApp.destination(activity))
        assertNotEquals(R.id.fragment_pdf, PdfApp.destination(activity))
        // No dialog fragment is still added among the top fragments' children, so the progress
        // dialog was dismissed.
        assertNull(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .firstOrNull { it is androidx.fragment.app.DialogFragment && it.isAdded })
    }

    @Test
    fun aDocumentTheNodeDoesNotHoldClosesTheProgressWithoutAViewer() {
        val activity = PdfApp.start()
        // A media path under the demo event that was never uploaded.
        PdfApp.run(activity, "opennav", mapOf("type" to "document_nav", "title" to "Removed", "doc_location" to PdfApp.eventBase + "media/removed"))
        PdfApp.settle { PdfApp.destination(activity) != R.id.fragment_pdf_loading }

        assertNotEquals(R.id.fragment_pdf_loading, PdfApp.destination(activity))
        assertNotEquals(R.id.fragment_pdf, PdfApp.destination(activity))
    }

    @Test
    fun aDocumentOpenedOnceOpensFromItsCachedCopy() {
        val activity = PdfApp.start()
        // a node of its own, gone before the document opens again
        val node = StubServer.start(StubServer.defaultDataDir())
        val url = PdfApp.upload(File(StubServer.defaultDataDir(), "files/terms.pdf"), "application/pdf", node.nodeUrl() + "/api/v1/eid/demo/")
        PdfApp.run(activity, "opennav", mapOf("type" to "document_nav", "title" to "Handout", "doc_location" to url))
        PdfApp.settle { PdfApp.destination(activity) == R.id.fragment_pdf }
        activity.onBackPressedDispatcher.onBackPressed()
        PdfApp.settle { PdfApp.destination(activity) != R.id.fragment_pdf }
        assertNotEquals(R.id.fragment_pdf, PdfApp.destination(activity))
        // With the node stopped, the second open can succeed only from the cached copy.
        node.stop()

        PdfApp.run(activity, "opennav", mapOf("type" to "document_nav", "title" to "Handout", "doc_location" to url))
        PdfApp.settle { PdfApp.destination(activity) == R.id.fragment_pdf }
        assertEquals(R.id.fragment_pdf, PdfApp.destination(activity))
    }

    @Test
    fun aDocumentWithAnEarlierDocumentsTitleOpensItsOwnFile() {
        val activity = PdfApp.start()
        val first = File(StubServer.defaultDataDir(), "files/terms.pdf")
        // The second file is the first plus a trailing PDF comment line, so both are valid PDFs
        // with different bytes.
        val second = File.createTempFile("minutes", ".pdf").apply { writeBytes(first.readBytes() + "% minutes\n".toByteArray()) }
        PdfApp.run(activity, "opennav", mapOf("type" to "document_nav", "title" to "Minutes", "doc_location" to PdfApp.upload(first, "application/pdf")))
        PdfApp.settle { PdfApp.destination(activity) == R.id.fragment_pdf }
        activity.onBackPressedDispatcher.onBackPressed()
        PdfApp.settle { PdfApp.destination(activity) != R.id.fragment_pdf }

        PdfApp.run(activity, "opennav", mapOf("type" to "document_nav", "title" to "Minutes",
            "doc_location" to PdfApp.upload(second, "application/pdf"), "file_sharing_enabled" to true))
        PdfApp.settle { PdfApp.destination(activity) == R.id.fragment_pdf }
        activity.supportActionBar!!.customView.findViewById<View>(R.id.shareButton).performClick()
        val share = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared file must hold the second document's bytes, not the first document's cached
        // copy stored under the same title.
        assertArrayEquals(second.readBytes(), File(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).readBytes())
    }
}
