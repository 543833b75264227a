package app

import o.EventProperties

/** The properties of a legal-requirement analytics event: the class the requirements were loaded from. */
class LegalRequirementProperties : EventProperties() {
    var isFromClass: String? = null
}
