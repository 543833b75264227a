/*
 * Holds the branding name for a request and parses a response body's JSON into a string-keyed map
 * with the shared object mapper.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.ResponseBody

class BrandingRequest(val branding: String) : ResponseHandler<Map<String, Any?>>() {
    /**
     * Keeps the generic map type available to Jackson at runtime.
     */
    class BrandingTypeReference : TypeReference<Map<String, Any?>>()

    fun parseTrTreeBrandingResponse(body: ResponseBody): Map<String, Any?>? {
        return ObjectMapperFactory.getObjectMapper().readValue(body.byteStream(), BrandingTypeReference())
    }
}
