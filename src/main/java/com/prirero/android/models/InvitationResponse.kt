package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The answer to a posted invitation: the invitations found. */
@JsonIgnoreProperties(ignoreUnknown = true)
class InvitationResponse(val invitations: List<Invitation> = emptyList())
