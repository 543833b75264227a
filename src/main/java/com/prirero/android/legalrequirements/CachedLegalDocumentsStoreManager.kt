/*
 * Stores cached legal content in one SharedPreferences file, with each value saved under a
 * different kind of key. HTML documents go under their URL and PDF link arrays under a branding
 * name, both as JSON written by the shared Jackson mapper. ETags go under a file name as plain
 * strings. Readers never return null: a missing key gives an empty object, array or "", and a
 * parse failure is also reported. All kinds share one key space, so equal keys overwrite each
 * other, and clear wipes every kind at once.
 */
package com.prirero.android.legalrequirements

import android.content.SharedPreferences
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.legalrequirements.data.CachedLegalDocumentLink
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorReporter
import o.ServiceLocator

/**
 * Tests can pass their own preferences; otherwise the file named by the constant below is used.
 */
class CachedLegalDocumentsStoreManager(private val sharedPreferences: SharedPreferences = ServiceLocator.sharedPreferences(CACHED_LEGAL_DOCUMENT_NAME)) {
    companion object {
        private const val CACHED_LEGAL_DOCUMENT_NAME = "CachedLegalDocuments"
    }

    fun storeHtmlDocument(cachedLegalDocumentLink: CachedLegalDocumentLink) {
        val editor = sharedPreferences.edit()
        editor.putString(cachedLegalDocumentLink.url, ObjectMapperFactory.getMapper().writeValueAsString(cachedLegalDocumentLink))
        // apply saves in memory at once and writes to disk in the background, so a later get in
        // this process sees the new value.
        editor.apply()
    }

    /**
     * A missing key returns a new CachedLegalDocumentLink without reporting; only stored JSON that
     * fails to read is reported.
     */
    fun getHtmlDocument(url: String): CachedLegalDocumentLink {
        return try {
            sharedPreferences.getString(url, null)
                ?.let<String, CachedLegalDocumentLink?> { ObjectMapperFactory.getMapper().readValue(it, object : TypeReference<CachedLegalDocumentLink>() {}) }
                ?: CachedLegalDocumentLink()
        } catch (exception: Exception) {
            ErrorReporter.report(exception)
            CachedLegalDocumentLink()
        }
    }

    fun storePdfLinks(brandingName: String, cachedLegalPdfLinks: Array<CachedLegalPdfLink>) {
        val editor = sharedPreferences.edit()
        editor.putString(brandingName, ObjectMapperFactory.getMapper().writeValueAsString(cachedLegalPdfLinks))
        editor.apply()
    }

    /**
     * Mirrors getHtmlDocument: a missing key gives an empty array, and bad JSON is reported and
     * also gives an empty array.
     */
    fun getPdfLinks(brandingName: String): Array<CachedLegalPdfLink> {
        return try {
            sharedPreferences.getString(brandingName, null)
                ?.let { ObjectMapperFactory.getMapper().readValue(it, object : TypeReference<Array<CachedLegalPdfLink>>() {}) }
                ?: emptyArray()
        } catch (exception: Exception) {
            ErrorReporter.report(exception)
            emptyArray()
        }
    }

    fun storeETag(fileName: String, eTag: String) {
        val editor = sharedPreferences.edit()
        editor.putString(fileName, eTag)
        editor.apply()
    }

    /**
     * Because "" is passed as the default, a missing key yields "" rather than null.
     */
    fun getETag(fileName: String): String {
        return sharedPreferences.getString(fileName, "")!!
    }

    fun clear() {
        val editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
    }
}
