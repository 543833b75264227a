package common

/** Expands `{{name}}` / `{name}` placeholders of a URL template with the given values (URL-encoded); unknown names stay as written. */
object UrlTemplate {
    private val placeholder = Regex("\\{\\{?\\s*([A-Za-z0-9_]+)\\s*\\}?\\}")

    @JvmStatic
    fun execute(template: String?, values: Map<String, Any?>): String =
        placeholder.replace(template ?: "") { match ->
            val name = match.groupValues[1]
            if (values.containsKey(name)) java.net.URLEncoder.encode(values[name]?.toString() ?: "", "UTF-8") else match.value
        }
}
