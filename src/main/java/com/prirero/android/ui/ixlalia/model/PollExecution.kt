package com.prirero.android.ui.ixlalia.model

/** The node's answer to a poll vote (`live-stream/<id>/poll/<id>`). Its fields come in with the screens that read them. */
class PollExecution
