/*
 * Gives Jackson a runtime-retained Map<String, String> type for deserializing string-keyed maps.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class StringMapTypeReference
    : TypeReference<Map<String, String>>()
