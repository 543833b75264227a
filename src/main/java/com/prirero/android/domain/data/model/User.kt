package com.prirero.android.domain.data.model

/** A participant of the event as the node answers it (`users/<pid>`). Its fields come in with the screens that read them. */
class User
