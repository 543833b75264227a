package com.prirero.android.ui.ixlalia.model

/** The reactions of a live stream. Its fields come in with the screens that read them. */
class Reactions
