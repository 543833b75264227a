/*
 * Sends a POST through the requester with the given body and params, reporting any Exception
 * rather than rethrowing it.
 */
package com.prirero.android.fragments

import core.ApiRequester
import common.ErrorReporter

suspend fun loadMorePost(requester: ApiRequester, path: String, body: Map<String, String>, params: Map<String, String>, localizationSupported: Boolean) {
    try {
        requester.post("POST", path, body, params,
                localizationSupported)
    } catch (e: Exception) {
        ErrorReporter.reportError(e)
    }
}
