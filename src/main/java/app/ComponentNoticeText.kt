/*
 * Holds a notice text and its component project name as bound by Jackson from JSON, with the
 * nested component summary kept private and shown only through toString.
 */
package app

import com.fasterxml.jackson.annotation.JsonProperty

data class ComponentNoticeText(
        @JsonProperty("componentVersionSummary")
        private val components: ProjectComponent,
        @JsonProperty("noticeText")
        val noticeText: String,
        @JsonProperty("componentProjectName")
        val componentProjectName: String
) {
    override fun toString(): String {
        return "ComponentNoticeText(components=$components, noticeText=$noticeText, componentProjectName=$componentProjectName)"
    }
}
