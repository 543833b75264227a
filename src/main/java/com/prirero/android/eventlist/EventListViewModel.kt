/*
 * Builds the event list screen's state from the database and from invitation requests made per
 * stored account. Stored events are turned into rows, minus the event returned by pendingFetch.
 * They are combined with invitation rows fetched for each account, skipping invitations already
 * stored. The combine step merges both sides into one EventsData, or null. Failed fetches post
 * ErrorEvents to errors, and a 401 also deletes the account. User actions run in viewModelScope
 * against the repository and can send actions or navigate.
 */
package com.prirero.android.eventlist

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.room.withTransaction
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.ServiceLocator
import o.BackStackHelper
import o.DispatcherProvider
import o.ErrorEvent
import o.EventListAction
import o.EventRepository
import o.EventsData
import o.SingleEvent
import o.deviceInfoRequest
import o.emailInvitationRequest
import o.listFetch
import o.AppLog.logError
import o.observe
import o.pendingFetch
import o.toRowInfo

/**
 * The dispatcher is used only by the two flowOn calls in eventsRowList; the invitation requests
 * switch to the locator repository's own dispatcher.
 */
class EventListViewModel(
    private val repository: EventRepository = ServiceLocator.eventRepository(),
    dispatcher: CoroutineDispatcher = DispatcherProvider.io()
) : ViewModel() {
    val actions: SingleEvent<EventListAction> = SingleEvent()
    val errors: SingleEvent<ErrorEvent> = SingleEvent()
    /**
     * distinctUntilChanged keeps observers from being notified again when the DAO re-emits an
     * equal event.
     */
    val activeEvent: LiveData<PrireRoEvent> =
        repository.database.eventDao().activeEventLive().distinctUntilChanged()

    /**
     * Stored events from the database.
     */
    val events = repository.database.eventDao().observeEvents().observe().asLiveData()

    /**
     * Stored accounts from the database.
     */
    val accounts =
        repository.database.eventDao().observeAccounts().observe().asLiveData()

    /**
     * Stored events other than the active one, combined with the invitations
     * fetched for each account, as a list of [EventRowInfo] with categories.
     */
    val eventsRowList = repository.database.eventDao().observeEvents()
        .observe()
        .map { events ->
            events.map { event ->
                event.toRowInfo()
            }
        }
        // drop the active event from the rows, emit null if there are no rows
        .map { rows ->
            val currentEvents = repository.database.withTransaction {
                // The pending event's appEIDPID names the row to hide; it is null when
                // pendingFetch finds nothing.
                repository.pendingFetch()
            }?.appEIDPID

            // An empty stored list maps to null, but a list left empty by filtering does not: one
            // stored row that is the pending event yields EventsData with no rows.
            if (rows.isNotEmpty()) {
                EventsData(
                    eventsRowInfo = rows.filter {
                        // When currentEvents is null, comparing it with a non-null String is
                        // always unequal, so no row is dropped.
                        it.event?.appEIDPID.orEmpty() != currentEvents
                    },
                    // stored events carry no categories
                    categories = listOf()
                )
            } else {
                null
            }
        }
        .flowOn(dispatcher)
        .combine(
            repository.database.eventDao().observeAccounts()
                .observe()
                .map { accounts ->
                    // return null if there are no accounts
                    if (accounts.isEmpty()) return@map null

                    // ids of the events that are already stored
                    val idsOfEventsAlreadyFetched = repository.database.withTransaction {
                        // These ids are compared with the "eid-pid" strings built below, so
                        // appEIDPID must use that same format for stored invitations to be
                        // skipped.
                        repository.listFetch()
                    }.map { event -> event.appEIDPID }

                    val rows = mutableListOf<EventRowInfo>()
                    val categories = mutableListOf<InvitationResponse.Category>()

                    // Accounts are fetched one after another, each request awaited before the
                    // next. An account whose load returns null is skipped while the rest still
                    // contribute, and every accounts emission runs all the requests again.
                    accounts.forEach { account ->
                        // fetch the invitations according to the account type
                        val invitationResponse = loadInvitation(account) ?: return@forEach
                        // Categories are appended as returned, so a category returned for two
                        // accounts appears twice.
                        categories.addAll(invitationResponse.categories)

                        val transformed = invitationResponse.invitations
                            // do not add already stored events
                            .filter {
                                !idsOfEventsAlreadyFetched.contains(
                                    "${it.eid}-${it.pid}"
                                )
                            }.map {
                                it.toRowInfo()
                            }

                        rows.addAll(transformed)
                    }

                    EventsData(rows, categories)
                }
                .flowOn(dispatcher),
            // merge both results, null only if both are null
            transform = { invitationsEvents, tplEvents ->
                var result: EventsData? = null
                val rows = mutableListOf<EventRowInfo>()
                val categories = mutableListOf<InvitationResponse.Category>()
                if (invitationsEvents != null || tplEvents != null) {
                    // The first parameter comes from the stored-event flow and the second from the
                    // invitation flow, so stored rows come before invitation rows.
                    rows.addAll(invitationsEvents?.eventsRowInfo ?: listOf())
                    categories.addAll(invitationsEvents?.categories ?: listOf())
                    rows.addAll(tplEvents?.eventsRowInfo ?: listOf())
                    categories.addAll(tplEvents?.categories ?: listOf())

                    // Null only when both sides are null: for example, no stored events and no
                    // accounts.
                    result = EventsData(
                        eventsRowInfo = rows,
                        categories = categories
                    )
                }
                result
            }
        ).asLiveData()

    /**
     * Account types not listed here make no request and add nothing to the rows.
     */
    private suspend fun loadInvitation(account: DBAccount): InvitationResponse? =
        when (account.type) {
            DBAccount.Type.Email, DBAccount.Type.AccountLogin -> {
                loadEmailInvitation(account)
            }
            DBAccount.Type.ThirdPartyClient -> {
                loadTPLInvitation(account)
            }
            else -> {
                null
            }
        }

    /**
     * Uses account.id as the email. A Success gives its data cast to InvitationResponse, an Error
     * reports and logs before returning null, and any other result is null.
     */
    private suspend fun loadEmailInvitation(account: DBAccount): InvitationResponse? {
        val repository = ServiceLocator.eventRepository()
        val result =
            withContext(repository.dispatcher) {
                emailInvitationRequest(
                    email = account.id,
                    repository
                )
            }

        return when (result) {
            is NetworkResult.Success<*> -> {
                result.data as InvitationResponse?
            }
            is NetworkResult.Error<*> -> {
                // A missing httpCode becomes 0 and so takes the generic failure branch.
                eventsDataErrorReceived(account, result.httpCode ?: 0)
                logError(result.exception)
                null
            }
            else -> {
                null
            }
        }
    }

    /**
     * Same result handling as the email load, but sends the account id and its stored credentials.
     */
    private suspend fun loadTPLInvitation(account: DBAccount): InvitationResponse? {
        val repository = ServiceLocator.eventRepository()
        val result =
            withContext(repository.dispatcher) {
                deviceInfoRequest(
                    repository,
                    accountId = account.id,
                    params = account.credentials
                )
            }

        return when (result) {
            is NetworkResult.Success<*> -> {
                result.data as InvitationResponse?
            }
            is NetworkResult.Error<*> -> {
                eventsDataErrorReceived(account, result.httpCode ?: 0)
                logError(result.exception)
                null
            }
            else -> {
                null
            }
        }
    }

    /**
     * Only 401 is told apart; every other code, including 0, posts 1703.
     */
    private fun eventsDataErrorReceived(account: DBAccount, code: Int) {
        when (code) {
            401 -> {
                errors.post(
                    ErrorEvent(
                        1700,
                        "account.tpl.unauthorized"
                    )
                )

                // The deletion is launched, not awaited, so the failing load returns null at once.
                viewModelScope.launch {
                    repository.deleteAccount(account)
                }
            }
            else -> {
                errors.post(
                    ErrorEvent(
                        1703,
                        "account.tpl.invitations_failed"
                    )
                )
            }
        }
    }

    /**
     * Deletes the account, then removes the stored events of its invitations.
     */
    fun removeAccountClicked(account: DBAccount) {
        // The account is deleted first, but the in-memory DBAccount still carries what
        // loadInvitation needs to fetch its invitations. If that fetch fails, nothing more is
        // removed and an error is posted.
        viewModelScope.launch {
            repository.deleteAccount(account)
            val invitations = loadInvitation(account)?.invitations ?: return@launch
            invitations.forEach { invitation ->
                val id = "${invitation.eid}-${invitation.pid}"
                // Each id is removed in its own transaction, so a failure part-way leaves the
                // earlier removals in place.
                repository.database.withTransaction {
                    repository.removeEventById(id)
                }
            }
        }
    }

    fun removeEventClicked(event: PrireRoEvent) {
        viewModelScope.launch {
            repository.deleteEvent(event)
            // The action is sent only after deleteEvent returns, with no payload.
            actions.send(EventListAction(EventListActionType.CLEAR_TOOLBAR_NAVIGATION, null))
        }
    }

    fun handleOnBackPressed(fragment: EventListFragment) {
        viewModelScope.launch {
            val navHost = NavHostFragment.findNavController(fragment)
            // Missing arguments give null, which the == true check below treats as false.
            val openFromEventLock = fragment.arguments?.getBoolean("openEventListFromEventLock", false)
            val event = repository.database.withTransaction {
                repository.pendingFetch()
            }

            // With no pending event the activity finishes. Otherwise it navigates up, first
            // clearing the back stack when opened from the event lock.
            if (event == null) {
                fragment.requireActivity().finishAfterTransition()
            } else {
                if (openFromEventLock == true) {
                    clearBackStack(fragment.parentFragmentManager)
                }
                navHost.navigateUp()
            }
        }
    }

    /**
     * The private constructor means empty is the only instance, and its var fields make it one
     * shared mutable object.
     */
    class TimeHolder private constructor(var millis: Long?, var zone: TimeZone?) {
        companion object {
            val empty = TimeHolder(null, null)
        }
    }

    enum class EventTimeStatus(val statusString: String) {
        SELECTED("SELECTED"),
        TESTING("TESTING"),
        CURRENT("CURRENT"),
        UPCOMING("UPCOMING"),
        PAST("PAST"),
        UNKNOWN("UNKNOWN");

        companion object {
            /**
             * Matching ignores case, and unmatched strings fall back to PAST rather than UNKNOWN:
             * "upcoming" gives UPCOMING, "later" gives PAST.
             */
            fun fromString(string: String): EventTimeStatus {
                for (value in values()) {
                    if (value.statusString.equals(string, true)) return value
                }
                return PAST
            }
        }
    }

    companion object {
        /**
         * Reads the locator's repository directly, so no view model instance is needed.
         */
        fun currentActiveEvent(): PrireRoEvent = ServiceLocator.eventRepository().activeEvent

        fun clearBackStack(manager: FragmentManager) {
            BackStackHelper.clear(manager)
        }
    }
}
