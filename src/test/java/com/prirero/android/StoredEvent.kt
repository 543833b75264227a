package com.prirero.android

import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import stubserver.StubServer

/**
 * The one event that tests of jobs past the first activation's hidden stop store and activate, through
 * o.EventRepository as the sync screen stores it: the stand-in node's demo event, person p1.
 */
object StoredEvent {
    fun activate(): PrireRoEvent = PrireRoEvent("demo", "p1", listOf("en")).apply {
        nodeUrl = StubServer.shared().nodeUrl()
        actCode = "DEMO2026"
        runBlocking { ServiceLocator.eventRepository().saveEvent(this@apply); ServiceLocator.eventRepository().activateEvent(this@apply) }
    }
}
