/*
 * Carries the generic type List<Map<String, Any?>> through to Jackson deserialization at runtime.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

public class EventMapListTypeReference : TypeReference<List<Map<String, Any?>>>()
