/*
 * Runs LegalRequirementsManagerImpl with its own CachedLegalDocumentsStoreManager against
 * StubServer. One test fetches cached legal documents: each document's ETag goes into the store
 * and the PDFs go into the manager's cacheDir, and a repeat request must leave the store alone.
 * The other looks up an event's requirements by brand and short code, where an unknown code is
 * reported as missing. The @Before step points the app's base URL at the server, and waitFor pumps
 * the main looper while answers arrive.
 */
package com.prirero.android.lock

import android.os.Looper
import androidx.preference.PreferenceManager
import com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.LegalRequirementsManagerImpl
import com.prirero.android.legalrequirements.data.LegalRequirement
import o.ApiEndpoints
import o.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** Legal requirements and the legal documents cached with their ETags, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LegalRequirementsTest {
    private val store = CachedLegalDocumentsStoreManager()
    /**
     * The manager is given this store, so whatever the test reads from store is what the manager
     * wrote.
     */
    private val manager = LegalRequirementsManagerImpl(cachedStoreManager = store)

    @Before
    fun pointAtServer() {
        // commit rather than apply, so the URL is already written when the first request reads it.
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putString(ApiEndpoints.BASE_URL_KEY, StubServer.shared().baseUrl()).commit()
    }

    /**
     * Up to 200 rounds of idling the main looper and then sleeping 25 ms, about 5 s of sleep in
     * all, before failing with the given label.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun cachesDocumentsWithTheirETagAndKeepsThemOnNotModified() {
        manager.makeCachedLegalDocumentRequest("default", "LegalRequirementsTest")
        // Waits for both the ETag map and the downloaded en_terms.pdf file.
        waitFor("documents") { manager.cachedDocumentLegalUrlETag.isNotEmpty() && File(manager.cacheDir, "en_terms.pdf").exists() }
        assertEquals("en", store.getHtmlDocument("privacy").translations.single().language)
        assertTrue(store.getPdfLinks("default").single().pdfUrl.endsWith("/files/terms.pdf"))
        waitFor("pdf etag") { store.getETag("en_terms.pdf") == LegalRequirementsManagerImpl.NO_ETAG }

        // Same ETag sent again: the server answers 304 and the store is not replaced.
        store.storeETag("marker", "kept")
        manager.makeCachedLegalDocumentRequest("default", "LegalRequirementsTest")
        // No callback marks that the repeated request has finished, so the test waits a fixed 500
        // ms and then drains the main looper before checking.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // If the answer had replaced the store, the marker entry would be gone.
        assertEquals("kept", store.getETag("marker"))
    }

    @Test
    fun loadsEventRequirementsAndReportsAMissingOne() {
        var found: List<LegalRequirement>? = null
        var missing = false
        val callback = object : LegalRequirementsManager.LoadLegalRequirementsCallback {
            override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) { found = legalRequirements }
            // Any failure ends the test with the error attached.
            override fun onDownloadFailed(error: Throwable) = throw AssertionError(error)
            override fun onDownloadMissing() { missing = true }
        }
        manager.getLegalRequirementsForBrandAndShortCode("default", "DEM", callback, "LegalRequirementsTest")
        // Both lookups share one callback: DEM fills found and NOPE sets missing, and the wait
        // ends only after both have answered.
        manager.getLegalRequirementsForBrandAndShortCode("default", "NOPE", callback, "LegalRequirementsTest")
        waitFor("answers") { found != null && missing }
        assertEquals("privacy-dem-1", found!!.single().id)
        // The last tracked event carries the caller name passed into the lookup as its
        // isFromClass.
        val tracked = common.EventTracker.getInstance().trackedEvents().last()
        assertEquals("LegalRequirementsTest", (tracked.properties as app.LegalRequirementProperties).isFromClass)
    }
}
