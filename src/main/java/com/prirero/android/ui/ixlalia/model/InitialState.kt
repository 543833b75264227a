package com.prirero.android.ui.ixlalia.model

/** A live stream's initial state (`live-stream/<id>/initial-state`). Its fields come in with the screens that read them. */
class InitialState
