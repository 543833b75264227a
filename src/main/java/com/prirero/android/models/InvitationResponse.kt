package com.prirero.android.models

/** The answer to a posted invitation. Its fields come in with the screens that read them. */
class InvitationResponse
