/*
 * An anonymous-free TypeReference that tells Jackson to read JSON into Map<String, Any>.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class DocumentMapType : TypeReference<Map<String, Any>>()
