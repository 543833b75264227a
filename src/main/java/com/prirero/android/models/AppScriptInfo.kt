package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.apache.commons.lang3.SerializationUtils
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * This class would be loaded into app script executor to retrieve necessary script
 * and execute it with appropriate params
 */
open class AppScriptInfo(
    @Deprecated("Use path", ReplaceWith("path"))
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "path")
    val jsPath: String = "",
    var params: Map<String, Any>? = null,
    var listParams: List<Any>? = null,
    @Deprecated("Use path", ReplaceWith("path"))
    @JsonProperty("target")
    val target: String = ""
) : Serializable {

    /**
     * The JSON "path" value wins; "target" is used only when it is empty.
     */
    val path: String
        get() {
            if (jsPath.isEmpty()) {
                return target
            } else {
                return jsPath
            }
        }

    /**
     * Retrieve post extension appropriate for given parameters
     */
    val postType: AppScriptInfoPostType
        get() {
            // Feed is checked before notes, so params matching both give MULTIPART_FEED_POST.
            return when {
                params == null -> AppScriptInfoPostType.POST
                isMultipartFeed(params!!) -> AppScriptInfoPostType.MULTIPART_FEED_POST
                isMultipartNotes(params!!) -> AppScriptInfoPostType.MULTIPART_NOTES_POST
                else -> AppScriptInfoPostType.POST
            }
        }


    /**
     * The result is a new map, so adding keys leaves params unchanged, but nested values are still
     * shared.
     */
    fun cloneParams(): MutableMap<String, Any> = params.orEmpty().toMutableMap()

    /**
     * Check if current script is using multipart feed request
     */
    private fun isMultipartFeed(params: Map<*, *>) = (params["_media_meta"] as? Map<*, *>)?.isNotEmpty() ?: false


    /**
     * Check if current script is using multipart notes request
     */
    private fun isMultipartNotes(params: Map<*, *>): Boolean {
        // Only entries in note.rich_text_body whose type is "image" count.
        val static = (params["note"] as? Map<*, *>)?.let {
            val richTextList = it["rich_text_body"] as? List<Map<*, *>>
            richTextList?.filter { it["type"] == "image" }
        }

        // A missing note, a missing list or no image entries all give false.
        return static?.isNotEmpty() ?: false
    }

    /**
     * Constant which provides information about current script post extension
     */
    @Suppress("unused")
    enum class AppScriptInfoPostType(private val type: String) {
        MULTIPART_FEED_POST("MultipartFeedPost"),
        MULTIPART_NOTES_POST("MultipartNotesPost"),
        POST("Post");
    }

    companion object {
        private const val serialVersionUID = 6682546710442774706L

        @JvmStatic
        fun clone(appScriptInfo: AppScriptInfo): AppScriptInfo {
            return SerializationUtils.clone(appScriptInfo)
        }

        @JvmStatic
        fun fromPathAndParams(jsPath: String, scriptParams: Map<String, Any>?): AppScriptInfo {
            // target stays empty, so path resolves to jsPath.
            return AppScriptInfo(jsPath, scriptParams)
        }
    }
}
