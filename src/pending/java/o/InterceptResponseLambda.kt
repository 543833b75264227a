/*
 * Runs a WebView resource request through native calls and returns a WebResourceResponse, or null
 * when none is built. The request method picks the call: POST goes to the photo upload handler or
 * a query-style post, PUT sends a body, and any other method is a GET. A successful body is read
 * fully. JSON bodies are also parsed and passed to the script provider's event handler before
 * being returned, and error results are reported using the URL held in urlRef.
 */
package o

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import java.io.ByteArrayInputStream

class InterceptResponseLambda(
        private val mimeType: String,
        private val urlRef: Ref.ObjectRef<String>,
        private val request: WebResourceRequest,
        private val surrogate: UrlInterceptor,
        private val decodedUrl: String,
        private val params: UrlInterceptor.RequestParams?,
        private val handler: UrlInterceptor.ResourceHandler
) {
    suspend operator fun invoke(scope: CoroutineScope): WebResourceResponse? {
        // The async block is awaited right away, so invoke suspends until the network result is
        // ready.
        val networkResult: NetworkResult? = scope.async {
            when (request.getMethod()) {
                "POST" -> {
                    // POST and PUT take their body and headers from params; without params no call
                    // is made and invoke returns null.
                    val postMeta = params ?: return@async null
                    // Only an exact last segment matches: "/user/upload-photo" goes to the upload
                    // handler, "/user/upload-photo.jpg" does not; a null segment compares as not
                    // equal.
                    if (request.getUrl().lastPathSegment.equals("upload-photo")) {
                        return@async handler.handleUpload(decodedUrl)
                    } else {
                        val call = UrlInterceptor.createCall(surrogate)
                        return@async withContext(call.context) {
                            PostQueryCall(call, decodedUrl, postMeta.body, postMeta.headers).execute() as NetworkResult
                        }
                    }
                }
                "PUT" -> {
                    val postMeta = params ?: return@async null
                    val call = UrlInterceptor.createCall(surrogate)
                    return@async withContext(call.context) {
                        PostBodyCall(call, decodedUrl, postMeta.body, postMeta.headers).execute() as NetworkResult
                    }
                }
                else -> {
                    val call = UrlInterceptor.createCall(surrogate)
                    return@async withContext(call.context) {
                        // GET sends no body; headers come from params when present, otherwise an
                        // empty map.
                        GetCall(call, decodedUrl, params?.headers ?: mapOf()).execute() as NetworkResult
                    }
                }
            }
        }.await()

        return when (networkResult) {
            is NetworkResult.Success -> {
                val responseBody = networkResult.data
                // The stream is read once into bytes so the same body can feed both event handling
                // and the response.
                val bytes = responseBody.byteStream().use { it.readBytes() }
                val body = String(bytes, Charsets.UTF_8)
                // Dispatch looks at the media subtype alone, so both application/json and
                // text/json take the JSON branch.
                return when (responseBody.contentType()?.subtype) {
                    // Images and bodies with no content type yield null, even though their bytes
                    // were already read.
                    null, "gif", "png", "jpeg" -> null
                    "json" -> {
                        val mapper = ObjectMapperFactory.mapper()
                        // The body must be a JSON object; invalid JSON or a top-level array makes
                        // readValue throw, which ends invoke with that exception.
                        val responses = mapper.readValue(body, Map::class.java) as Map<String, Any>
                        AppScriptsProvider.get().handleEvents(responses)
                        // The bytes come from the decoded string, so any malformed UTF-8 in the
                        // source is sent back as replacement characters.
                        WebResourceResponse(
                                mimeType,
                                "UTF-8",
                                ByteArrayInputStream(body.toByteArray())
                        )
                    }
                    else -> WebResourceResponse(
                            mimeType,
                            "UTF-8",
                            ByteArrayInputStream(bytes)
                    )
                }
            }
            // A null result comes, for example, from POST or PUT without params.
            null -> null
            else -> {
                // Any result other than Success or null is cast to Error, reported with the URL
                // and HTTP code, and answered with null.
                val error = networkResult as NetworkResult.Error
                ErrorReporter.report(
                        error.exception,
                        "Unable to process url: ${urlRef.element}, error code: ${error.httpCode}"
                )
                null
            }
        }
    }
}
