/*
 * Jackson-bound project and version names, both defaulting to empty strings; toString also prints
 * the private version name.
 */
package app

import com.fasterxml.jackson.annotation.JsonProperty

data class ProjectComponent (
        @JsonProperty("projectName")
        val projectName: String = "",
        @JsonProperty("versionName")
        private val versionName: String = ""
) {
    override fun toString(): String {
        return "Component(projectName=$projectName, versionName=$versionName)"
    }
}
