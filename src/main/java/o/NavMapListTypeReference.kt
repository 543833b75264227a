/*
 * Captures List<Map<String, Any?>> as a concrete type reference for Jackson readValue calls.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

public class NavMapListTypeReference : TypeReference<List<Map<String, Any?>>>()
