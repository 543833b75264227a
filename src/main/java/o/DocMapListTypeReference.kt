/*
 * Keeps the full generic type List<Map<String, Any?>> visible to Jackson at runtime.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

public class DocMapListTypeReference : TypeReference<List<Map<String, Any?>>>()
