package com.prirero.android.fragments

import core.ApiRequester
import common.ErrorReporter

/**
 * Exceptions are reported here and not rethrown, so callers see normal completion.
 */
suspend fun loadBlocksGet(requester: ApiRequester, path: String, params: Map<String, String>, localizationSupported: Boolean) {
    try {
        // The request body is left at its default value
        requester.request("GET", path, params = params, localizationSupported = localizationSupported)

    } catch (e: Exception) {
        ErrorReporter.reportError(e)
    }
}
