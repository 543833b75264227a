package com.prirero.android.domain.data.model

/** The node's session answer for the active event (`session`). Its fields come in with the screens that read them. */
class Session
