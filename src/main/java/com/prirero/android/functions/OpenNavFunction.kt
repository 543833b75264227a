/*
 * Resolves a navigation request from the function's parameters into a NavDoc and sends the user to
 * the matching screen. execute takes an id from "nav_id" or "_id" and records it as a crash-report
 * key. It merges any registered entry for that id with the call's parameters and passes the map to
 * loadNavDocument. loadNavDocument converts the map into a NavDoc with the shared object mapper.
 * By the ordinal of its nav type it then opens a PDF loader, a virtual session activity, a
 * paginated list or a generic destination.
 */
package com.prirero.android.functions

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.roche.mytrialconnect.R
import com.prirero.android.fragments.paginatedlist.PaginatedListNavFrg
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.pdf.loading.LoadPdfFragment
import com.prirero.android.utils.ObjectMapperFactory

import o.CrashReporter
import support.DecodeState
import support.DocumentNavDirections
import common.Logger as ErrorLogger
import app.VirtualSessionActivity as IntentFactory
import common.Logger
import androidx.navigation.NavDirections as NavDirectionsAction
import support.NavDocRegistry
import common.PrireRoUri as NavUri
import shared.PdfCache
import shared.PdfHandler as PdfState

open class OpenNavFunction : UIPrireRoFunction() {

    override fun execute(fragment: Fragment) {
        val navDocs = NavDocRegistry.instance

        val parameters = parameters
        // Falls back to "_id" when "nav_id" is absent or empty, so navId can still end up null or
        // empty.
        var navId = parameters["nav_id"] as String?
        if (TextUtils.isEmpty(navId)) navId = parameters["_id"] as String?
        val navDocProvider = navDocs.getNavDocs()

        if (navId != null) {
            CrashReporter.instance().core.customKeys.set("NavDoc", navId)
        }

        // With no id there is no registered entry to merge, so the raw parameters alone are
        // converted.
        if (TextUtils.isEmpty(navId)) {
            loadNavDocument(fragment, parameters)
            return
        }

        // When navId equals either string decoded by transformChars, the back stack is popped to
        // the home fragment, which is kept. It then navigates up once. popBackStack returns false
        // when home is not on the stack, and then nothing is undone. Either way, processing
        // continues below.
        if (transformChars(true, byteArrayOf(1, 0, 0, 0, 1, 1, 1, 1, 1), intArrayOf(0, 9, 0, 0)).intern() == navId ||
            transformChars(true, byteArrayOf(0, 1, 0, 0, 1, 1, 1, 1), intArrayOf(9, 8, 0, 1)).intern() == navId) {
            val navController = NavHostFragment.findNavController(fragment)
            if (navController.popBackStack(R.id.fragment_home, false)) {
                navController.navigateUp()
            }
        }

        // A null entry, for an unknown id, just leaves the parameters as the whole map.
        val registeredRequest = navDocProvider[navId]
        val properties: MutableMap<String, Any?> = HashMap()
        if (registeredRequest != null) {
            properties.putAll(registeredRequest)
        }
        // Parameters are put after the registered entry, so the caller wins on shared keys. For
        // example, a registered title "A" and a parameter title "B" give "B".
        properties.putAll(parameters)

        loadNavDocument(fragment, properties)
    }

    open fun logError(message: String, e: Throwable) {
        ErrorLogger.log(e, message)
    }

    open fun setPrireRoUri(uri: NavUri) {
        super.setUri(uri)
    }

    open fun loadNavDocument(fragment: Fragment, params: Map<String, Any?>) {
        try {
            val navDoc = ObjectMapperFactory.getMapper().convertValue<NavDoc>(params, NavDoc::class.java)
            // nav types are told apart by the ordinal of their enum constant
            when (navDoc.navType.ordinal) {
                14 -> {
                    val navDocument = navDoc as DocumentNavDoc
                    showPdfFragment(fragment, navDocument)
                    return
                }

                // A web view with a liveStreamId opens the virtual session activity. Without one
                // it falls through to the remote data source check below, like ordinal 5.
                13 -> {
                    navDoc as WebViewNavDoc

                    if (navDoc.liveStreamId != null) {
                        openVirtualSessionFragment(fragment, navDoc)
                        return
                    }
                }

                // goes on to the remote data source check below
                5 -> {
                }

                else -> {
                    // Every other nav type goes straight to a NavDirections destination, and
                    // remoteDs is not consulted.
                    val navDirections = getNavDirections(navDoc, mUri.beforeStart)
                    addTopFragment(fragment, navDirections)
                    return
                }
            }

            // Reached only for ordinal 5 and for web views without a live stream. A remote data
            // source selects the paginated list; otherwise the generic destination is used.
            val hasRemoteDs = navDoc.remoteDs != null
            if (hasRemoteDs) {
                openPaginatedListFragment(fragment, navDoc)
            } else {
                val navDirections = getNavDirections(navDoc, mUri.beforeStart)
                addTopFragment(fragment, navDirections)
            }
        } catch (e: Exception) {
            throw e
        }
    }


    open fun getNavDirections(navDoc: NavDoc, isWrite: Boolean): NavDirectionsAction {
        // Builds DocumentNavDirections for the doc, passing the URI's beforeStart flag and true.
        return DocumentNavDirections(navDoc, mUri.beforeStart, true)
    }

    open fun openVirtualSessionFragment(
        fragment: Fragment,
        navDoc: WebViewNavDoc?
    ) {
        val context: Context = fragment.requireActivity()

        try {
            val intent = IntentFactory.newIntent(
                context,
                navDoc
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failed launch is reported, not thrown. The liveStreamId key is set first so the
            // report carries it, and "null" is written when the doc or its id is null.
            CrashReporter.instance().core.customKeys.set("liveStreamId", navDoc?.liveStreamId ?: "null")
            CrashReporter.instance().recordException(e)
        }
    }

    open fun openPaginatedListFragment(fragment: Fragment, navDoc: NavDoc) {
        val controller = NavHostFragment.findNavController(fragment)
        // The doc reaches the paginated list only through the bundle built by PaginatedListNavFrg.
        val args = PaginatedListNavFrg.bundleFromNavDoc(navDoc)
        controller.navigate(R.id.to_fragment_paginated_list, args, null, null)
    }

    open fun showPdfFragment(fragment: Fragment, navDoc: DocumentNavDoc?) {
        // Cached PDFs are cleared on every call, even one that returns early because a load is
        // pending.
        PdfCache.cache.clear()

        val pdfState: PdfState = PdfState.create()
        // If the state from PdfState.create() already has needsHandling set, this request is
        // dropped with only a warning.
        if (pdfState.needsHandling) {
            Logger.warn("PdfHandler", "Loading a pdf, please wait...")
            return
        }

        if (navDoc != null) {
            // Marks the load as in progress and stores the doc before navigating to the loading
            // fragment.
            pdfState.needsHandling = true
            pdfState.navDoc = navDoc

            val args = LoadPdfFragment.newBundleWithNavDoc(navDoc)
            NavHostFragment.findNavController(fragment).navigate(R.id.to_fragment_pdf_loading, args, null, null)
        } else {
            // A null doc throws, and loadNavDocument rethrows it to the caller of execute.
            throw RuntimeException("navDoc is null!")
        }
    }

    private companion object {
        /**
         * The source characters that transformChars slices and decodes; all 17 are read only
         * through that function.
         */
        @JvmStatic
        private val encodedChars = charArrayOf(24.toChar(), 75.toChar(), 105.toChar(), 110.toChar(), 107.toChar(), 99.toChar(), 106.toChar(), 107.toChar(), 103.toChar(), 55.toChar(), 105.toChar(), 105.toChar(), 110.toChar(), 107.toChar(), 99.toChar(), 106.toChar(), 107.toChar())

        // Decodes a string from a slice of encodedChars.
        @JvmStatic
        fun transformChars(shouldReverse: Boolean, shouldXor: ByteArray?, transformParams: IntArray): String {
            synchronized(DecodeState.lock) {
                // transformParams holds, in order, the start offset, the length, a value
                // subtracted from each char and a rotation distance. offset + len must stay within
                // the 17 source chars.
                val offset = transformParams[0]
                val len = transformParams[1]
                val revOffset = transformParams[2]
                var rotDist = transformParams[3]

                var transformedChars = encodedChars.copyOfRange(offset, offset + len)

                shouldXor?.let { shouldXor ->
                    val xorChars = CharArray(len)
                    var last = 0.toChar()
                    for (i in 0 until len) {
                        // Each output char is twice the input char, plus 1 where the flag is 1,
                        // minus the previous output char. For example, inputs 3 and 5 with flags 1
                        // and 0 give 2*3+1-0=7, then 2*5-7=3. shouldXor needs at least len
                        // entries.
                        xorChars[i] = if (shouldXor[i].toInt() == 1) {
                            (((transformedChars[i].toInt() shl 1) + 1) - (last.toInt())).toChar()
                        } else {
                            ((transformedChars[i].toInt() shl 1) - (last.toInt())).toChar()
                        }
                        last = xorChars[i]
                    }
                    transformedChars = xorChars
                }

                if (rotDist > 0) {
                    val rotatedChars = transformedChars.copyOf()
                    // Rotates left by rotDist: chars from rotDist onward move to the front and the
                    // first rotDist go to the end. For example, [a,b,c,d] with rotDist 1 becomes
                    // [b,c,d,a]. rotDist must not exceed len.
                    val split = len - rotDist
                    rotatedChars.copyInto(transformedChars, split, 0, rotDist)
                    rotatedChars.copyInto(transformedChars, 0, rotDist, rotDist + split)
                }

                if (shouldReverse) {
                    val reversedChars = CharArray(len)
                    for (i in 0 until len) {
                        reversedChars[i] = transformedChars[len - i - 1]
                    }
                    transformedChars = reversedChars
                }

                // Subtracts transformParams[2] from every char, but only when that value is
                // positive.
                if (revOffset > 0) {
                    for (i in 0 until len) {
                        (transformedChars[i].toInt() - (transformParams[2] )).toChar().also { transformedChars[i] = it }
                    }
                }

                return String(transformedChars)
            }
        }
    }}
