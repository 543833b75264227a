package o

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.EventListAdapter
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

// Names the event list (EventListViewModel) calls.

/**
 * A value handed to the observers once: [post] from any thread, [send] on the main thread. An observer added later
 * (a recreated screen) does not get it again.
 */
class SingleEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) =
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }

    override fun setValue(value: T) {
        pending.set(true)
        super.setValue(value)
    }

    fun post(value: T) = postValue(value)

    fun send(value: T) = setValue(value)
}

/** An error of the event list: its code and the translation key of its message. */
data class ErrorEvent(val code: Int, val messageKey: String)

object BackStackHelper {
    /** Pops every entry of the manager's back stack. */
    fun clear(manager: FragmentManager) {
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}

/** The stored rows as the table changes, each distinct list once. */
fun <T> Flow<T>.observe(): Flow<T> = distinctUntilChanged()

/** The event the app has open (the active one), null when there is none; call in a transaction. */
fun EventRepository.pendingFetch(): PrireRoEvent? = database.eventDao().activeEvent

/** Every stored event; call in a transaction. */
fun EventRepository.listFetch(): List<PrireRoEvent> = database.eventDao().fetchAllEvents()

fun PrireRoEvent.toRowInfo(): EventRowInfo = EventListAdapter.rowFromEvent(this)!!

fun Invitation.toRowInfo(): EventRowInfo = EventListAdapter.rowFromInvitation(this)

/** The invitations of an e-mail account, posted to the account server. */
suspend fun emailInvitationRequest(email: String, repository: EventRepository): NetworkResult<InvitationResponse> =
    invitations(repository, mapOf("email" to email))

/** The invitations of a third-party account: its id and its stored parameters. */
suspend fun deviceInfoRequest(repository: EventRepository, accountId: String, params: Map<String, Any>): NetworkResult<InvitationResponse> =
    invitations(repository, params + ("account_id" to accountId))

private suspend fun invitations(repository: EventRepository, body: Map<String, Any>): NetworkResult<InvitationResponse> = try {
    val response = repository.service.post(ApiEndpoints.baseUrl() + "tokens/invitations", body)
    val data = response.body()
    if (response.isSuccessful && data != null) NetworkResult.Success(data)
    else NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
} catch (e: Exception) {
    NetworkResult.Error(e)
}
