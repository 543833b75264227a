package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CancellationException
import o.EventRepository
import o.readData

/**
 * Posts a page request ([params]) with the data source's [headers] to [url], uncached; the JSON
 * answer comes back as Success, any failure as Error.
 */
internal suspend fun EventRepository.request(
    url: String,
    params: Map<String, Any>,
    headers: Map<String, String>
): NetworkResult<Map<String, Any?>> = try {
    NetworkResult.Success(readData(request("POST", url, params, headers, false), jacksonTypeRef<Map<String, Any?>>()))
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    NetworkResult.Error(e)
}
