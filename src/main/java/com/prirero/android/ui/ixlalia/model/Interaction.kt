package com.prirero.android.ui.ixlalia.model

/** A live stream interaction the node answers. Its fields come in with the screens that read them. */
class Interaction
