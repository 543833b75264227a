package o

import com.fasterxml.jackson.annotation.JsonProperty
import app.ComponentNoticeText

/**
 * Every list defaults to empty, so JSON missing any of these keys still deserializes.
 */
data class BlackDuckLicenses(
    @JsonProperty("componentLicenses") val componentLicenses: List<ComponentLicense> = emptyList(),
    @JsonProperty("licenseTexts") val licenseTexts: List<LicenseText> = emptyList(),
    @JsonProperty("componentCopyrightTexts") val componentCopyrightTexts: List<ComponentCopyrightText> = emptyList(),
    @JsonProperty("componentNoticeTexts") val componentNoticeTexts: List<ComponentNoticeText> = emptyList(),
)
