package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The answer to a posted invitation: the invitations found. */
@JsonIgnoreProperties(ignoreUnknown = true)
class InvitationResponse(val invitations: List<Invitation> = emptyList(), val categories: List<Category> = emptyList()) {
    /** A group of the event list: its id, its place among the groups and its shown name. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class Category : Comparable<Category>, java.io.Serializable {
        var id: String = ""
        var order: Int = 0
        var name: String? = null

        override fun compareTo(other: Category): Int = order.compareTo(other.order)
    }
}
