package app

class LegalRequirementEvent(isFromClass: String) : AnalyticsEvent(
    name = "legal_requirement_evt",
) {
    /**
     * Properties are set once, at construction, from the given class name.
     */
    init {
        super.setProperties(LegalRequirementProperties().also { it.isFromClass = isFromClass })
    }
}
