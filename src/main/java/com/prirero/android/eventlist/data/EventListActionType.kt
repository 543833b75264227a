package com.prirero.android.eventlist.data

/** What the event list screen is asked to do ([o.EventListAction]). */
enum class EventListActionType {
    CLEAR_TOOLBAR_NAVIGATION
}
