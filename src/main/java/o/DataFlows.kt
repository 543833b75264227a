package o

import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.IOException

/**
 * A data source's GET through the repository (cached unless [cache] is false), its JSON read as [T].
 */
inline fun <reified T : Any> EventRepository.getDataFlow(url: String, headers: Map<String, String>, cache: Boolean): Flow<T> =
    flow { emit(readData(request("GET", url, null, headers, cache), jacksonTypeRef<T>())) }

/** A data source's POST of [params] through the repository, the JSON answer read as [T]. */
inline fun <reified T : Any> EventRepository.postDataFlow(
    url: String,
    params: Map<String, Any>,
    headers: Map<String, String>,
    cache: Boolean
): Flow<T> = flow { emit(readData(request("POST", url, params, headers, cache), jacksonTypeRef<T>())) }

/** The answer's JSON as [type]; an empty answer is an error. */
fun <T> readData(json: String?, type: com.fasterxml.jackson.core.type.TypeReference<T>): T {
    if (json.isNullOrEmpty()) throw IOException("empty answer")
    return EventRepository.jacksonConverter.readValue(json, type)
}
