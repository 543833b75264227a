package com.prirero.android.ui.ixlalia.model

/** A virtual (video) session of the event. Its fields come in with the screens that read them. */
class VirtualSession
