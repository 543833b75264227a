package com.prirero.android

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.ServiceLocator
import stubserver.StubServer

/**
 * The one event that tests of jobs past the first activation's hidden stop store and activate, through
 * o.EventRepository as the sync screen stores it: the stand-in node's demo event, person p1 (the
 * participant the stand-in's data invites as visitor@example.org). With
 * [invited], also that e-mail account, else no account at all (the
 * sync screen removes stored events that no stored account's invitations list).
 */
object StoredEvent {
    fun activate(invited: Boolean = true): PrireRoEvent = PrireRoEvent("demo", "p1", listOf("en")).apply {
        nodeUrl = StubServer.shared().nodeUrl()
        actCode = "DEMO2026"
        val repository = ServiceLocator.eventRepository()
        runBlocking {
            if (invited) repository.saveAccount(DBAccount("visitor@example.org", DBAccount.Type.Email))
            else repository.database.eventDao().observeAccounts().first().forEach { repository.deleteAccount(it) }
            repository.saveEvent(this@apply); repository.activateEvent(this@apply)
        }
    }
}
