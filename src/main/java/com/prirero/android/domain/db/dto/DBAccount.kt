/*
 * Holds one stored account as an immutable data class in which every field but the id has a
 * default, with a nested Type enum that turns stored string ids back into constants.
 */
package com.prirero.android.domain.db.dto

data class DBAccount(
        val id : String,
        val type: Type = Type.Unknown,
        val branding : String? = null,
        val endpoint : String? = null,
        val credentials: Map<String, Any> = emptyMap(),
        val expired : Boolean = false,
        val identifier : String? = null,
        val lastInvitationRefresh : String? = null,
        val maxRefreshDelay : Long = 0,
        val metaData : String? = null,
        val token : String? = null) {

    enum class Type(var id: String) {
        Email("email"),
        AccountLogin("account_login"),
        ThirdPartyClient("third_party_client"),
        Unknown("unknown");

        companion object {
            /**
             * Compares the given string case-sensitively with each constant's id in declaration
             * order; a string that matches none yields Unknown instead of throwing.
             */
            fun fromId(type : String) : Type {
                for (candidate in Type.values()) {
                    if (candidate.id == type) {
                        return candidate
                    }
                }
                return Unknown
            }
        }
    }
}
