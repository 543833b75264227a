/*
 * Maps JSON with component and licenses properties; licenses stays private to the class.
 */
package o

import com.fasterxml.jackson.annotation.JsonProperty
import app.ProjectComponent as LicensedComponent

data class ComponentLicense(
    @JsonProperty("component") val component: LicensedComponent,
    @JsonProperty("licenses") private val licenses: List<Any>,
)
