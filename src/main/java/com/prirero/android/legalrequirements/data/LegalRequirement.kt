package com.prirero.android.legalrequirements.data

import java.io.Serializable

/** A legal document the visitor accepts before activating: its text with a link, and whether it was accepted. */
class LegalRequirement : Serializable {
    var id: String = ""
    var type: String = ""
    var label: String = ""
    var text: String = ""
    var link: String = ""
    var linkLabel: String = ""
    var isAccepted: Boolean = false
}
