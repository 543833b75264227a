package o

import com.fasterxml.jackson.annotation.JsonProperty
import app.ProjectComponent as ComponentVersionSummary

data class ComponentCopyrightText(
        @JsonProperty("componentVersionSummary")
        val components: ComponentVersionSummary,
        @JsonProperty("copyrightTexts")
        val copyrightTexts: List<String>,
        @JsonProperty("componentProjectName")
        val componentProjectName: String
)
