/*
 * Analytics event whose properties record which class triggered the legal requirement.
 */
package app

import o.AnalyticsEvent

class LegalRequirementEvent(isFromClass: String) : AnalyticsEvent(
    "legal_requirement_evt",
) {
    init {
        super.setProperties(LegalRequirementProperties().also { it.isFromClass = isFromClass })
    }
}
