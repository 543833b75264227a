package app

// Serializes "response"; a "rows" list inside it, or a list response, is converted first.
internal suspend fun serializeRows(data: Map<String, Any>?): String? = data?.get("response")?.let {
    // A map without a "rows" list is serialized whole.
    val values = if (it is Map<*, *>) it["rows"].let { rows ->
        if (rows is List<*>) LiveStreamRepository.convertRows(rows)
        else it
    } else if (it is List<*>) LiveStreamRepository.convertRows(it)
    else it
    // Null data or no "response" entry returns null.
    LiveStreamRepository.mapper().writeValueAsString(values)
}
