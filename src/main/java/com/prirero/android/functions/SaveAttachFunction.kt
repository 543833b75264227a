/*
 * Saves a file as an attachment of a remote JSON document in three HTTP steps on a background
 * task: a GET fetches the current document, a PUT writes it back merged with rendered body fields,
 * and a second PUT uploads the file under the revision read from that reply. The shared
 * RenderValues instance is filled with the GET's status, headers and body, so the templates for
 * body fields and event targets can use them, and an error message is added on failure. The task's
 * success and error callbacks then run each configured event whose name matches "success" or
 * "failure".
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import java.io.File
import java.net.URL
import o.ServiceLocator
import o.BackgroundTask
import common.AuthHeaders
import common.ErrorReporter
import common.PrireRoUri
import common.Logger as Logs
import o.App
import o.MustacheHelper
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Save the attachment `attach` to the remote `url`. The file should already exist.
 */
open class SaveAttachFunction : PrireRoFunction() {
    override fun execute(frg: Fragment) {
        ErrorReporter.log("[Couch removal] - execute")

        val rv = RenderValues()

        val parameters = parameters

        // The URL is rendered before any response values exist, so it can only use values already
        // present in a fresh RenderValues.
        val remoteUrl = MustacheHelper.render(parameters["url"] as String?, rv)
        val headers = parameters["headers"] as Map<String, String>?
        val rawDoc = parameters["body"] as Map<String, String>?
        val attach = parameters["attach"] as Map<String, String>?
        val events = parameters[""] as List<Map<String, String>>?

        object : BackgroundTask() {
            @Throws(Exception::class)
            override fun doInBackground() {
                val jackson = ObjectMapperFactory.getMapper()
                val http = ServiceLocator.httpClient()
                // Each header name and value is rendered and added in the order given;
                // Headers.Builder.add appends, so a duplicate name ends up with several values.
                val headersMap = HashMap<String, String>()
                val hb = Headers.Builder()
                if (headers != null) {
                    for (entry in headers.entries) {
                        val k = MustacheHelper.render(entry.key, rv)
                        val v = MustacheHelper.render(entry.value, rv!!)
                        headersMap[k] = v
                        hb.add(k, v)
                    }
                }
                val remote = URL(remoteUrl)
                // This is appended after the caller's headers, so a caller-supplied Content-Type
                // is sent alongside it rather than replaced.
                hb.add("Content-Type", "application/json")

                // With no active event the task throws before any request is sent.
                val event = ServiceLocator.eventSession().activeEvent ?: throw UninitializedPropertyAccessException("activeEvent")

                AuthHeaders.getServerAuthHeaders(event).entries.forEach{entry -> hb.add(entry.key, entry.value) }


                // First, we query couch to see if there's an actual document present, and if not then create that first.
                // If the document is not there, we can't attach it really.
                var response = http.newCall(
                        Request.Builder().url(remote).headers(hb.build())
                                .get()
                                .build()).execute()

                // string() reads the whole body, which is then stored for templates and parsed
                // below.
                val body = response.body!!.string()
                val code = response.code

                val responseHeaders = HashMap<String, String?>()
                for (headerName in response.headers.names()) {
                    responseHeaders[headerName] = response.header(headerName)
                }
                rv.put("status_code", code)
                rv.put("localized_status_code", response.message)

                rv.put("headers", responseHeaders)

                rv.put("body", body)


                // Parse response into doc
                // Ensure first that we actually have a 2xx/3xx on our hands
                var doc: MutableMap<Any, Any>? = null
                // Only 200 to 399 is parsed as a JSON object; for example a 404 stores the body as
                // "error" and starts from an empty map, so the PUT sends only the rendered body
                // fields.
                if (code >= 200 && code < 400) {
                    doc = jackson.readValue(
                            body, Map::class.java) as MutableMap<Any, Any>
                } else {
                    rv.put("error", body)
                    doc = HashMap()
                }

                // Replace request body keys with replaced values
                if (rawDoc != null) {
                    for (entry in rawDoc.entries) {
                        val k = MustacheHelper.render(entry.key, rv)
                        val v = MustacheHelper.render(entry.value, rv!!)
                        // Rendered entries overwrite fields of the same name in the fetched
                        // document and keep the rest.
                        doc[k] = v
                    }
                }


                // After this, we replace the doc, if it exists. A new doc may be created here
                var payload: String? = null

                payload = jackson.writeValueAsString(doc)

                // Update the doc
                response = http.newCall(
                        Request.Builder().url(remoteUrl).headers(hb.build())
                                .put(RequestBody.create("application/json".toMediaTypeOrNull(), payload))
                                .build()).execute()

                val putCode = response.code

                // If we had an error during PUT
                if (putCode < 200 || putCode >= 400) {
                    throw Exception("Failed to PUT doc: " + putCode + ", remote url: " + remote)
                }

                val res = jackson.readValue(response.body!!.byteStream(), Map::class.java) as MutableMap<Any, Any>
                if (!(res[""] as Boolean)) {
                    throw Exception("Server replied non-ok status")
                }

                // We've successfully added a document, and has a revision. Let's attach a file
                val rev = res[""] as String
                // The attachment parameter must be present here, and its name and the reply's
                // revision form the upload URL.
                val putUrl = (remoteUrl + "/" + attach!!["name"] + "" + rev)
                val filePath = attach["filepath"]
                // The file is always sent as image/jpeg, whatever its type.
                response = http.newCall(
                        Request.Builder().url(putUrl).headers(hb.build()).put(
                                RequestBody.create("image/jpeg".toMediaTypeOrNull(), File(filePath))).build()).execute()

                val putCode2 = response.code
                // If we had an error
                if (putCode2 < 200 || putCode2 >= 400) {
                    throw Exception("Failed to PUT attachment: " + putCode2 + ", remote url: " + putUrl)
                }
            }

            override fun onSuccess() {
                executeEvents("success")
            }

            override fun onError(exception: Throwable) {
                Logs.error(TAG, "Unable to save attachment", exception)
                // The message is stored before the events run, so failure targets can render it.
                rv.put("error", exception.message)
                executeEvents("failure")
            }

            // Every event entry that matches runs in list order, its event name compared without
            // case; its target is rendered with the current values, parsed into a function and
            // executed with the same fragment.
            protected fun executeEvents(triggerEvent: String) {
                val values = rv
                for (eventConfig in events.orEmpty()) {
                    if (eventConfig["event"] != null &&
                            eventConfig["event"]!!.equals(triggerEvent, ignoreCase = true)) {

                        val targetUri = eventConfig["target"]


                        val target = MustacheHelper.render(targetUri, values)

                        val func = PrireRoUri.parse(target).toFunction()
                        func.execute(frg)
                    }
                }
            }
        }.execute()
    }

    companion object {

        protected val mApp by lazy { App.instance }
        protected val TAG = "SaveAttachFunction"

    }
}
