/*
 * Fetches legal requirement lists and cached legal document links for a brand over HTTP, and keeps
 * the results on the device. Each request builds its URL from ApiEndpoints.baseUrl(), a path
 * constant and the brand, and sends the Accept-Language and platform headers. The OkHttp response
 * goes to a manage method that switches on the status code. Requirement results are posted to the
 * caller's callback on the main thread, while cache-all, event-list and PDF results go to the
 * store manager, the SharedPreferences or the cache directory, and their failures are only logged.
 * A cache-all response starts the PDF downloads, and stored etags are sent back as If-None-Match.
 */
package com.prirero.android.legalrequirements

import android.content.SharedPreferences
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.legalrequirements.LegalRequirementsManager.LoadLegalRequirementsCallback
import com.prirero.android.legalrequirements.data.CachedLegalDocumentData
import com.prirero.android.legalrequirements.data.CachedLegalDocumentLink
import com.prirero.android.legalrequirements.data.CachedLegalDocumentsContainer
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.data.LegalRequirements
import com.prirero.android.utils.ObjectMapperFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.MalformedURLException
import java.nio.charset.CharacterCodingException
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import o.ApiEndpoints
import common.AppLog
import common.ApiRequest
import common.CallerContext
import common.EventTracker
import common.AppConfig
import o.App
import o.EventSession
import o.ServiceLocator

/**
 * The preferences default to ServiceLocator.sharedPreferences with the
 * ENCRYPTED_SHARED_PREFERENCES name, while the store manager has no default and must be passed in.
 */
class LegalRequirementsManagerImpl(sharedPreferences: SharedPreferences = ServiceLocator.sharedPreferences(ENCRYPTED_SHARED_PREFERENCES),
                                   private val cachedStoreManager: CachedLegalDocumentsStoreManager) : LegalRequirementsManager {
    private val sharedPreferences: SharedPreferences
    private val mainHandler: Handler

    init {
        this.sharedPreferences = sharedPreferences
        // Calls to LoadLegalRequirementsCallback are posted through this handler, so they run on
        // the main thread whatever thread the network callback arrives on.
        this.mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Fetches legal requirements and translations for the specific brand
     *
     * @param brand    the brand whose legal requirements are requested
     * @param callback the callback to be sent to receive the data
     */
    override fun getLegalRequirementsForBrand(brand: String, callback: LoadLegalRequirementsCallback, callerClassName: String) {

        val tracker = EventTracker.getInstance()
        val callerContext = CallerContext(callerClassName)
        // The caller is tracked only when EventTracker allows this context and either no event is
        // active or the active event's user has not set doNotTrack. The request is sent in every
        // case.
        if (EventTracker.shouldTrack(callerContext)) {
            if (EventSession.getInstance().activeEvent == null || !EventSession.getInstance().activeEvent!!.user.doNotTrack) {
                tracker.track(callerContext)
            }
        }

        // The empty shortCode makes getLegalRequirementsUrl build the brand-only path.
        makeLegalRequirementsRequest(brand, "", callback)
    }

    /**
     * Fetches legal requirements and translations for the specific brand and short code (appended to the path)
     *
     * @param brand     determines the root path
     * @param shortCode determines the sub path
     * @param callback  the callback to be sent to receive the data
     */
    override fun getLegalRequirementsForBrandAndShortCode(brand: String, shortCode: String,
                                                          callback: LoadLegalRequirementsCallback, callerClassName: String) {

        val tracker = EventTracker.getInstance()
        val callerContext = CallerContext(callerClassName)
        // Same tracking rule as getLegalRequirementsForBrand.
        if (EventTracker.shouldTrack(callerContext)) {
            if (EventSession.getInstance().activeEvent == null || !EventSession.getInstance().activeEvent!!.user.doNotTrack) {
                tracker.track(callerContext)
            }
        }

        makeLegalRequirementsRequest(brand, shortCode, callback)
    }

    /**
     * Sends the request with no query parameters, and each HTTP outcome reaches the callback as
     * onDownloadFailed, onDownloadMissing or onDownloadSuccess. If ApiRequest throws
     * MalformedURLException or CharacterCodingException, the exception is only logged and the
     * callback is not called.
     */
    fun makeLegalRequirementsRequest(brand: String, shortCode: String,
                                     callback: LoadLegalRequirementsCallback) {

        val url = getLegalRequirementsUrl(brand, shortCode)
        val request = ApiRequest(url, headers)
        try {
            request.execute(null, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Reached when no HTTP response arrives, so the IOException itself is handed
                    // to the caller.
                    mainHandler.post { callback.onDownloadFailed(e) }
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    manageResponseErrorCode(response, callback)
                }
            })
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }

    }

    /**
     * Only an exactly empty shortCode picks the short form. With brand "acme", shortCode "" gives
     * base + "legal/requirements/acme", and "x1" gives base + "legal/requirements/acme/x1".
     */
    fun getLegalRequirementsUrl(brand: String, shortCode: String): String {
        return if ("" == shortCode) {
            ApiEndpoints.baseUrl() + LEGAL_REQUIREMENTS_SERVICES_URL + brand
        } else {
            ApiEndpoints.baseUrl() + LEGAL_REQUIREMENTS_SERVICES_URL + brand + '/' + shortCode
        }
    }

    /**
     * A 200 whose parsed list is empty is reported as missing, like a 404. Because parse errors
     * return an empty list, a malformed 200 body also ends in onDownloadMissing. Any other code,
     * including other 2xx and 3xx, becomes onDownloadFailed with the code in the message.
     */
    private fun manageResponseErrorCode(response: Response, callback: LoadLegalRequirementsCallback) {
        when (response.code) {
            200 -> {
                // The body is read and parsed on the network callback's thread; only the callback
                // call itself is posted.
                val legalRequirements = parseLegalRequirementsResponse(response)
                if (legalRequirements.isEmpty()) {
                    mainHandler.post { callback.onDownloadMissing() }
                } else {
                    mainHandler.post { callback.onDownloadSuccess(legalRequirements) }
                }
            }
            404 -> mainHandler.post{ callback.onDownloadMissing() }
            500 -> mainHandler.post{ callback.onDownloadFailed(Throwable("500 - Internal Server error")) }
            else -> mainHandler.post{ callback.onDownloadFailed(Throwable("Unknown fail reason. http code:" + response.code)) }
        }

        // Runs after every branch; on a 200 the body was already consumed by string().
        closeResponse(response)
    }

    /**
     * Applies the same tracking rule, then asks for the cache-all document with the stored etag as
     * If-None-Match. Until an etag has been stored, the getter supplies an empty string for that
     * header.
     */
    fun makeCachedLegalDocumentRequest(brand: String, callerClassName: String) {

        val tracker = EventTracker.getInstance()
        val callerContext = CallerContext(callerClassName)
        if (EventTracker.shouldTrack(callerContext)) {
            if (EventSession.getInstance().activeEvent == null || !EventSession.getInstance().activeEvent!!.user.doNotTrack) {
                tracker.track(callerContext)
            }
        }

        val url = getCachedLegalDocumentsUrl(brand)

        // Copies the shared language and platform headers so that If-None-Match is added only to
        // this request's map.
        val etagHeaders = HashMap(headers)
        etagHeaders["If-None-Match"] = cachedDocumentLegalUrlETag
        val request = ApiRequest(url, etagHeaders)

        val params = HashMap<String, String>()
        // Sends the android_version query parameter with a fixed value.
        params[ANDROID_VERSION_GET_PARAM] = "2.4.0+1"
        try {
            request.execute(params, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A network failure is only logged, so the cached links and the stored etag
                    // stay as they were.
                    showErrorLog(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    manageCachedLegalDocumentResponse(response, cachedStoreManager)
                }
            })
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }

    }

    /**
     * On a 200 the store is cleared before the new links go in, so it holds only the latest
     * response's entries. If the body fails to parse, both lists are empty: the store ends up
     * cleared, the etag is left unchanged and no PDF requests follow.
     */
    fun manageCachedLegalDocumentResponse(response: Response, cachedStoreManager: CachedLegalDocumentsStoreManager) {
        when (response.code) {
            200 -> {
                val cachedDocumentsAndPdfLinksPair = parseCachedLegalDocumentResponse(response)

                cachedStoreManager.clear()

                storeCachedLegalDocumentLinks(cachedDocumentsAndPdfLinksPair.first, cachedStoreManager)
                storeCachedLegalPdfLinks(cachedDocumentsAndPdfLinksPair.second, cachedStoreManager)
                // The etag is stored only when the response carries one and its body parsed into
                // links. The stored value becomes the If-None-Match header of the next cache-all
                // request, which is what makes the 304 branch possible.
                val etag = response.headers("etag").firstOrNull()
                if (etag != null && (cachedDocumentsAndPdfLinksPair.first.isNotEmpty() || cachedDocumentsAndPdfLinksPair.second.isNotEmpty())) {
                    storeCachedDocumentLegalUrlETag(etag)
                }
                // Starts the PDF downloads only after both link lists are stored, so the stored
                // links are already there when any PDF response is handled.
                makePdfDocumentRequest(cachedDocumentsAndPdfLinksPair.second, cachedStoreManager)
            }
// OK but server has the same data as we cached
            304 -> AppLog.info("No data changes on the server")
            404 -> showErrorLog(Exception("404"))
            500 -> showErrorLog(Exception("500 - Internal Server error"))
            else -> showErrorLog(Exception("Unknown fail reason. http code: " + response.code))
        }

        closeResponse(response)
    }

    /**
     * Unlike the cache-all request, this one does no tracking and sends no etag. Its result is a
     * single URL string kept in SharedPreferences.
     */
    fun makeEventListLegalDocumentRequest(brand: String) {

        val url = getEventListLegalDocumentsUrl(brand)

        val request = ApiRequest(url, headers)

        val params = HashMap<String, String>()
        params[ANDROID_VERSION_GET_PARAM] = "2.4.0+1"
        try {
            request.execute(params, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    showErrorLog(e)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    manageEventListLegalDocumentResponse(response)
                }
            })
        } catch (e: MalformedURLException) {
            showErrorLog(e)
        } catch (e: CharacterCodingException) {
            showErrorLog(e)
        }

    }


    /**
     * Loops over the links and sends one independent request for each, so responses can arrive in
     * any order. A 304 answer is not a successful response, so manageCachedPdfDocumentResponse
     * returns early and keeps the existing file.
     */
    fun makePdfDocumentRequest(cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink>,
                               cachedStoreManager: CachedLegalDocumentsStoreManager) {
        for (pdfLegalLink in cachedLegalPdfLinks) {
            // This name is both the file name in the cache directory and the key of the PDF's etag
            // in the store manager.
            val pdfName = generatePdfName(pdfLegalLink)

            val etagHeaders = HashMap(headers)
            val eTag = getCachedPdfLegalUrlETag(cachedStoreManager, pdfName)
            // A stored NO_ETAG means an earlier download of this PDF carried no etag header. Only
            // this link is skipped; the links after it are still requested.
            if (eTag == NO_ETAG) {
                continue
            }
            etagHeaders["If-None-Match"] = eTag
            // The request goes to the link's own pdfUrl, not to a URL built from ApiEndpoints.
            val request = ApiRequest(pdfLegalLink.pdfUrl, etagHeaders)

            try {
                request.execute(null, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        showErrorLog(e)
                    }

                    @Throws(FileNotFoundException::class)
                    override fun onResponse(call: Call, response: Response) {
                        manageCachedPdfDocumentResponse(pdfLegalLink, response, cachedStoreManager)
                    }
                })
            } catch (e: MalformedURLException) {
                showErrorLog(e)
            } catch (e: CharacterCodingException) {
                showErrorLog(e)
            }

        }
    }

    /**
     * Only a 2xx response writes the file and records an etag for this PDF name.
     */
    @Throws(FileNotFoundException::class)
    fun manageCachedPdfDocumentResponse(cachedLegalPdfLink: CachedLegalPdfLink, response: Response,
                                        cachedStoreManager: CachedLegalDocumentsStoreManager) {
        val pdfName = generatePdfName(cachedLegalPdfLink)

        // Only a successful response carries the PDF content, so other statuses keep the cached file.
        if (!response.isSuccessful) {
            closeResponse(response)
            return
        }
        savePdfFileOnCacheDir(pdfName, response)

        // Storing NO_ETAG when the header is absent makes makePdfDocumentRequest skip this link on
        // later runs, for as long as that value stays stored.
        if (response.header("etag") != null) {
            storeCachedPdfLegalUrlETag(cachedStoreManager, pdfName, response.headers("etag")[0])
        } else {
            storeCachedPdfLegalUrlETag(cachedStoreManager, pdfName, NO_ETAG)
        }
    }

    /**
     * Joins the language and the last URL segment. For example, language "en" and pdfUrl
     * "a/b/terms.pdf" give "en_terms.pdf". A URL ending in "/" gives just "en_", and two links
     * with the same language and last segment share one file and one etag.
     */
    fun generatePdfName(cachedLegalPdfLink: CachedLegalPdfLink): String {
        val pdfNameLanguageFromUrl = cachedLegalPdfLink.language + "_"
        val splitPdfLegalUrlBySlash = cachedLegalPdfLink.pdfUrl.split("/")
        return pdfNameLanguageFromUrl + splitPdfLegalUrlBySlash.last()
    }

    /**
     * If the body is null, nothing is written, but the caller still goes on to store the etag.
     */
    @Throws(FileNotFoundException::class)
    fun savePdfFileOnCacheDir(pdfName: String, response: Response) {
        val inputStream = response.body?.byteStream()
        val file = File(cacheDir, pdfName)
        if (inputStream != null) {
            copyInputStreamToFile(file, inputStream)
        }
    }

    /**
     * The getter runs on each access, so it picks the external cache while external storage is
     * mounted and the internal cache otherwise, at the time of the call.
     */
    val cacheDir: File
        get() {
            val context = App.instance.applicationContext
            val cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                context.externalCacheDir
            } else {
                context.cacheDir
            }
            return cacheDir!!
        }


    /**
     * The PDF links are stored under the current branding name from AppConfig, not under the brand
     * the request was made for.
     */
    fun storeCachedLegalPdfLinks(cachedLegalPdfLinks: ArrayList<CachedLegalPdfLink>,
                                 cachedStoreManager: CachedLegalDocumentsStoreManager) {
        val brandingName = brandingName
        cachedStoreManager.storePdfLinks(brandingName, cachedLegalPdfLinks.toTypedArray())
    }

    val brandingName: String
        get() = AppConfig.instance.branding()

    /**
     * A 200 stores whatever URL was parsed, including an empty one, while any other code only logs
     * and leaves the stored URL unchanged.
     */
    @Throws(IOException::class)
    fun manageEventListLegalDocumentResponse(response: Response) {
        when (response.code) {
            200 -> {
                storeEventListLegalDocumentLink(parseEventListLegalDocumentResponse(response))
            }
            404 -> showErrorLog(Exception("404"))
            500 -> showErrorLog(Exception("500 - Internal Server error"))
            else -> showErrorLog(Exception("Unknown fail reason. http code: " + response.code))
        }

        closeResponse(response)
    }

    @Throws(IOException::class)
    fun parseEventListLegalDocumentResponse(response: Response): String {

        var url = ""
        if (response.body != null) {
            val objectMapper = ObjectMapperFactory.getMapper()
            val jsonNode = objectMapper.readValue(response.body!!.string(), JsonNode::class.java)
            // A missing "url" key or an explicit JSON null leaves url as "", and that empty string
            // is what gets stored.
            if (jsonNode.get("url")?.isNull == false) {
                url = jsonNode.get("url")?.asText().toString()
            }
        }
        return url
    }

    /**
     * Reads the body as bytes and returns the document links and the PDF links as a pair. Any
     * exception is logged, and the lists that were not yet assigned stay empty. For example, if
     * the PDF parsing throws, the pair still holds the parsed document links and an empty PDF
     * list.
     */
    fun parseCachedLegalDocumentResponse(response: Response): Pair<ArrayList<CachedLegalDocumentLink>, ArrayList<CachedLegalPdfLink>> {
        var cachedLegalDocumentLinks = ArrayList<CachedLegalDocumentLink>()
        var cachedLegalPdfLinks = ArrayList<CachedLegalPdfLink>()
        if (response.body != null) {

            try {
                val objectMapper = ObjectMapperFactory.getMapper()
                // listOfPdf may be absent, which parseCachedLegalPdfLinks turns into an empty
                // list.
                val legalDocumentStructure = objectMapper.readValue(response.body!!.bytes(), CachedLegalDocumentsContainer::class.java)
                cachedLegalDocumentLinks = parseCachedLegalDocumentLinks(legalDocumentStructure.listOfLinks)
                cachedLegalPdfLinks = parseCachedLegalPdfLinks(legalDocumentStructure.listOfPdf)
            } catch (e: Exception) {
                showErrorLog(e)
            }

        } else {
            showErrorLog(Exception("Legal Document response body is NULL!"))
        }
        return Pair(cachedLegalDocumentLinks, cachedLegalPdfLinks)
    }

    /**
     * Expects an object of link key to an object of translations. For example, {"terms": {"en":
     * "u1", "de": "u2"}} gives one link "terms" with two data entries. Entries follow the JSON
     * field order, and a non-object node gives no entries.
     */
    fun parseCachedLegalDocumentLinks(listOfLinksJsonNode: JsonNode): ArrayList<CachedLegalDocumentLink> {
        val cachedLegalDocumentLinks = ArrayList<CachedLegalDocumentLink>()


        val iterator = listOfLinksJsonNode.fields()
        while (iterator.hasNext()) {
            val entry = iterator.next()

            val key = entry.key
            val htmlDataTranslationsNodes = entry.value
            val translatedHtmlDataList = parseCachedLegalDocumentData(htmlDataTranslationsNodes)
            val cachedLegalDocumentLink = CachedLegalDocumentLink(key, translatedHtmlDataList)

            cachedLegalDocumentLinks.add(cachedLegalDocumentLink)
        }

        return cachedLegalDocumentLinks
    }

    fun parseCachedLegalDocumentData(htmlDataTranslationsJsonNode: JsonNode): ArrayList<CachedLegalDocumentData> {
        val translatedHtmlDataList = ArrayList<CachedLegalDocumentData>()

        val iterator = htmlDataTranslationsJsonNode.fields()
        while (iterator.hasNext()) {
            val entry = iterator.next()

            val key = entry.key
            // asText turns numbers and booleans into text, and gives an empty string for nested
            // objects or arrays.
            val url = entry.value.asText()
            val cachedLegalDocumentData = CachedLegalDocumentData(key, url)

            translatedHtmlDataList.add(cachedLegalDocumentData)
        }

        return translatedHtmlDataList
    }

    /**
     * A null node returns an empty list. For example, {"en": "a/terms.pdf"} gives one
     * CachedLegalPdfLink built from the field name and the text value.
     */
    fun parseCachedLegalPdfLinks(listOfPdfJsonNode: JsonNode?): ArrayList<CachedLegalPdfLink> {
        if (listOfPdfJsonNode == null) {
            return ArrayList(0)
        }

        val cachedLegalPdfLinks = ArrayList<CachedLegalPdfLink>()

        val iterator = listOfPdfJsonNode.fields()
        while (iterator.hasNext()) {
            val entry = iterator.next()

            val key = entry.key
            val url = entry.value.asText()
            val cachedLegalPdfLink = CachedLegalPdfLink(key, url)

            cachedLegalPdfLinks.add(cachedLegalPdfLink)
        }

        return cachedLegalPdfLinks
    }

    /**
     * A null body throws at body!!, and the catch turns that into an empty list.
     * manageResponseErrorCode then reports the empty list as onDownloadMissing.
     */
    fun parseLegalRequirementsResponse(response: Response): ArrayList<LegalRequirement> {

        var legalRequirements = arrayListOf<LegalRequirement>()

        try {
            val objectMapper = ObjectMapperFactory.getMapper()
            val legalRequirementsEntity = objectMapper.readValue(response.body!!.string(), LegalRequirements::class.java)

            // Copies the parsed list into a new ArrayList owned by this call.
            legalRequirements = ArrayList(legalRequirementsEntity.legalRequirements)
        } catch (e: Exception) {
            showErrorLog(e)
        }

        return legalRequirements
    }

    fun storeCachedLegalDocumentLinks(cachedLegalDocumentLinks: ArrayList<CachedLegalDocumentLink>,
                                      cachedStoreManager: CachedLegalDocumentsStoreManager) {
        for (cachedLegalDocumentLink in cachedLegalDocumentLinks) {
            cachedStoreManager.storeHtmlDocument(cachedLegalDocumentLink)
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    fun storeEventListLegalDocumentLink(eventListDocumentUrl: String) {
        val editor = sharedPreferences.edit()
        editor.putString(LEGAL_EVENT_LIST_URL_PREF, eventListDocumentUrl)
        editor.apply()
    }

    /**
     * Returns an empty string when nothing has been stored yet.
     */
    val storedEventListLegalDocumentLink: String?
        get() = sharedPreferences.getString(LEGAL_EVENT_LIST_URL_PREF, "")

    fun storeCachedDocumentLegalUrlETag(etag: String) {
        val editor = sharedPreferences.edit()
        editor.putString(CACHED_LEGAL_DOCUMENTS_ETAG_PREF, etag)
        editor.apply()
    }

    /**
     * Gives an empty string both when the key is absent and when getString returns null.
     */
    val cachedDocumentLegalUrlETag: String
        get() = sharedPreferences.getString(CACHED_LEGAL_DOCUMENTS_ETAG_PREF, "") ?: ""

    override fun storeAppLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>) {
        val editor = sharedPreferences.edit()
        editor.putStringSet(APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, legalRequirementIds)
        editor.apply()
    }

    override fun getAppLegalRequirementsAcceptedIds(): Set<String> {
        val storedIdsSet: Set<String>? =
        sharedPreferences.getStringSet(APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, null)
        // Returns a new HashSet rather than the set from getStringSet, so callers can change the
        // result without touching the preferences. An absent key gives an empty set.
        return HashSet(storedIdsSet ?: setOf())
    }

    override fun storeEventLegalRequirementsAcceptedIds(legalRequirementIds: Set<String>) {
        val editor = sharedPreferences.edit()
        editor.putStringSet(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, legalRequirementIds)
        editor.apply()
    }

    override fun getEventLegalRequirementsAcceptedIds(): Set<String> {
        val storedIdsSet: Set<String>? =
        sharedPreferences.getStringSet(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF, null)
        // Same copy as for the app IDs, so the returned set is the caller's own.
        return HashSet(storedIdsSet ?: setOf())
    }

    /**
     * After the key is removed, getEventLegalRequirementsAcceptedIds returns an empty set.
     */
    override fun clearEventLegalRequirementsAcceptedIds() {
        val editor = sharedPreferences.edit()
        editor.remove(EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF)
        editor.apply()
    }

    /**
     * The etag is kept in the store manager under the generated PDF name, not in
     * SharedPreferences.
     */
    fun storeCachedPdfLegalUrlETag(cachedStoreManager: CachedLegalDocumentsStoreManager,
                                   pdfName: String, eTag: String) {
        cachedStoreManager.storeETag(pdfName, eTag)
    }

    fun getCachedPdfLegalUrlETag(cachedStoreManager: CachedLegalDocumentsStoreManager,
                                 pdfName: String): String {
        return cachedStoreManager.getETag(pdfName)
    }

    /**
     * Builds a fresh map on every access, so a change made by one request does not reach the
     * others.
     */
    val headers: HashMap<String, String>
        get() {
            val localeDefault = localeDefaultWithDashInsteadOfUnderscore
            val headers = HashMap<String, String>()
            headers["Accept-Language"] = localeDefault
            headers["platform"] = PLATFORM_HEADER
            return headers
        }

    /**
     * Locale.toString uses underscores, and the header needs dashes. For example, "en_US" becomes
     * "en-US", while "de" stays "de".
     */
    val localeDefaultWithDashInsteadOfUnderscore: String
        get() {
            val localeDefault = Locale.getDefault()
            val localeDefaultString = localeDefault.toString()
            return localeDefaultString.replace('_', '-')
        }

    /**
     * For example, brand "acme" gives base + "legal/documents/acme/cache-all".
     */
    fun getCachedLegalDocumentsUrl(brand: String): String {
        return ApiEndpoints.baseUrl() + CACHED_LEGAL_DOCUMENTS_SERVICE_URL + brand + "/cache-all"
    }

    /**
     * Uses the same service path as cache-all, ending in "/event-list" instead.
     */
    fun getEventListLegalDocumentsUrl(brand: String): String {
        return ApiEndpoints.baseUrl() + CACHED_LEGAL_DOCUMENTS_SERVICE_URL + brand + "/event-list"
    }

    /**
     * Closes the body if there is one. The handlers call this after reading the body, so it runs
     * whether or not the body was consumed.
     */
    fun closeResponse(response: Response) {
        if (response.body != null) {
            response.body!!.close()
        }
    }

    fun showErrorLog(exception: Exception) {
        AppLog.error(exception)
    }

    companion object {

        const val LEGAL_REQUIREMENTS_SERVICES_URL = "legal/requirements/"
        /**
         * These preference keys name entries in the injected SharedPreferences.
         */
        const val EVENT_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF = "rocheie_event_legal_requirements_accepted_ids"
        const val APP_LEGAL_DOCUMENTS_ACCEPTED_IDS_PREF = "rocheie_app_legal_requirements_accepted_ids"
        const val CACHED_LEGAL_DOCUMENTS_SERVICE_URL = "legal/documents/"

        // Header values
        const val PLATFORM_HEADER = "android"

        // Get param
        const val ANDROID_VERSION_GET_PARAM = "android_version"

        // User Preferences
        const val LEGAL_EVENT_LIST_URL_PREF = "rocheie_legal_event_list_url"
        const val CACHED_LEGAL_DOCUMENTS_ETAG_PREF = "rocheie_cached_legal_documents_etag"
        /**
         * Stored in place of an etag for PDFs whose response had no etag header. An etag from the
         * server with this exact text would be treated the same way.
         */
        const val NO_ETAG = "no_etag"

        private const val ENCRYPTED_SHARED_PREFERENCES = "legal_encrypted_shared_prefs"
    }
}
