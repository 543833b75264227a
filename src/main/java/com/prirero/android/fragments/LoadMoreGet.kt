package com.prirero.android.fragments

import core.ApiRequester
import common.ErrorReporter

/**
 * The map named source is sent as query params, not as a body.
 */
suspend fun loadMoreGet(requester: ApiRequester, path: String, source: Map<String, String>, localizationSupported: Boolean) {

    try {
        // The request body is left at its default value
        requester.request("GET", path, params = source, localizationSupported = localizationSupported)

    } catch (e: Exception) {
        ErrorReporter.reportError(e)
    }
}
