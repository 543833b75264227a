/*
 * A Jackson-mapped license entry; its name, text and components default to empty when absent.
 */
package o

import com.fasterxml.jackson.annotation.JsonProperty
import app.ProjectComponent as LicenseComponent

data class LicenseText(

    @JsonProperty("name")
    val name: String = "",

    @JsonProperty("text")
    val text: String = "",

    @JsonProperty("components")
    val components: List<LicenseComponent> = listOf()
)
