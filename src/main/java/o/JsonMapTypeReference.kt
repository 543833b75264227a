/*
 * Carries the Map<String, Any?> generic type to Jackson for decoding.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class JsonMapTypeReference :
    TypeReference<Map<String, Any?>>()
