package o

import com.fasterxml.jackson.core.type.TypeReference

// Captures the generic Map<String, Any?> type for Jackson.
class JsonMapTypeToken : TypeReference<Map<String, Any?>>()
