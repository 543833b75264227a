/*
 * Holds the bottom navigation state: a list of items, the source loader that produces it, and a
 * stream of badge show or remove events posted to observers. A local broadcast receiver registered
 * at construction reacts to data-change broadcasts by dropping each current item's reload
 * registration and asking the loader to reload. onCleared undoes both registrations. Items coming
 * out of the flows are given their list index as position and this view model as badge listener,
 * so each item later reports badge changes through reloadBadge. The companion keeps tab state
 * shared by all instances and dispatches a selected tab's actions tagged with its position.
 */
package com.prirero.android.bottombar

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.roche.mytrialconnect.R
import com.prirero.android.NavDirectionsType
import com.prirero.android.bottombar.data.BottomNavItem
import com.prirero.android.functions.PrireRoFunction
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ActionDispatcher as ActionExecutor
import o.EventRepository as ApiClient
import androidx.lifecycle.ViewModel as BaseViewModel
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastManager
import o.ServiceLocator as BroadcastManagers
import o.CategoryEventPair
import common.Logger
import common.Notifier

class BottomNavigationViewModel(private val localBroadcaster: BroadcastManager = BroadcastManagers.localBroadcastManager()) : BaseViewModel(), BottomNavItem.OnBottomNavigationItemReload {
    /**
     * Both lateinit properties must be assigned before any data-change broadcast arrives, because
     * the receiver reads them; bottomNavItems is also read by onCleared, and an unset value throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomNavItems: LiveData<List<BottomNavItem>>
    lateinit var sourceLoader: SourceLoader

    val notifier = Notifier<Void>()
    var badgeEvents = MutableLiveData<BadgeEvent>()
    var counter = 0

    private val itemReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.log("update received")
            // Runs before the reload so the current items' reload registrations are dropped first.
            unregisterItemReloads()
            sourceLoader.reload(false)
        }
    }

    init {
        // The event data updater sends this action once the event's data has changed.
        localBroadcaster.registerReceiver(itemReceiver, IntentFilter("event_data_replicated_and_calculated"))
    }

    fun unregisterItemReloads() {
        bottomNavItems.value?.forEach { it.unregisterItemReload() }
    }

    /**
     * Mutates and returns the same list: index 0 gets position 0 and so on, matching the keys of
     * tabIds, and each item receives this model as its badge reload listener.
     */
    fun assignPositions(bottomNavItems: List<BottomNavItem>) = bottomNavItems.apply {
        forEachIndexed { index, item ->
            item.initBadge(this@BottomNavigationViewModel)
            item.position = index
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Pairs with the registration in init so no broadcast reaches a cleared model.
        localBroadcaster.unregisterReceiver(itemReceiver)
        unregisterItemReloads()
    }

    /**
     * Zero or negative counts remove the badge unless displayEmptyBadge is set; value 0 with
     * displayEmptyBadge true posts Show with 0, while value 3 always posts Show with 3. postValue
     * allows calls from background threads, though only the latest pending event reaches observers
     * if several are posted before the main thread runs.
     */
    override fun reloadBadge(position: Int, value: Int, displayEmptyBadge: Boolean) {
        when {
            value <= 0 && !displayEmptyBadge -> {
                badgeEvents.postValue(
                    BadgeEvent(
                        BadgeEvent.Event.Remove,
                        position
                    )
                )
            }
            else -> {
                badgeEvents.postValue(
                    BadgeEvent(
                        BadgeEvent.Event.Show,
                        position,
                        value
                    )
                )
            }
        }
    }

    /**
     * value defaults to 0 and only carries a count for Show.
     */
    data class BadgeEvent(val event: Event, val position: Int, val value: Int = 0) {
        enum class Event {
            Show, Remove
        }
    }

    class BottomNavItemListType : TypeReference<List<BottomNavItem>>()

    // Decodes each JSON string of the source flow into the referenced type
    class DecodingFlow<T>(private val source: Flow<Any>, private val reference: TypeReference<T>) : Flow<T> {
        /**
         * Each element must be a String; anything else fails the cast and ends collection with
         * ClassCastException.
         */
        override suspend fun collect(collector: FlowCollector<T>) = source.collect {
            val decoded: T = ObjectMapperFactory.getMapper().readValue(it as String, reference)
            collector.emit(decoded)
        }
    }

    class ItemsFlow(private val source: Flow<Any>, private val model: BottomNavigationViewModel) : Flow<List<BottomNavItem>> {
        override suspend fun collect(collector: FlowCollector<List<BottomNavItem>>) = source.collect {
            val items = it as List<BottomNavItem>
            // The notifier fires before the positioned list is emitted, so its listeners run ahead
            // of downstream collectors on each emission.
            model.notifier.fire()
            collector.emit(model.assignPositions(items))
        }
    }

    /**
     * CancellationException is rethrown so coroutine cancellation still propagates; any other
     * failure is only logged, leaving the caller with neither a result nor an error.
     */
    private suspend fun getRequest(client: ApiClient, url: String, queryParams: Map<String, String>, canCache: Boolean) {
        try {
            client.request("GET", url, null, queryParams, canCache)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * Same error policy as getRequest, passing postParams where getRequest passes null.
     */
    private suspend fun postRequest(client: ApiClient, url: String, postParams: Map<String, Any>, queryParams: Map<String, String>, canCache: Boolean) {
        try {
            client.request("POST", url, postParams, queryParams, canCache)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    /**
     * Converts the loader's current source object with Jackson's convertValue rather than parsing
     * text, then emits it to this collector.
     */
    private suspend inline fun <T> FlowCollector<T>.emitConverted(loader: SourceLoader, reference: TypeReference<T>) = emit(ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, reference))

    private fun onFetchError(throwable: Throwable) = Logger.logError(throwable)

    class ItemsTypeHolder: TypeReference<List<BottomNavItem>>()
    class ItemsTypeReference: TypeReference<List<BottomNavItem>>()

    companion object {
        // Companion state is shared by every instance and outlives a cleared view model.
        var currentTabId: Int = R.id.fragment_home
        // Keys are item positions as set by assignPositions, so position 3 maps to
        // fragment_bottom_3.
        val tabIds = mapOf(
            0 to R.id.fragment_home,
            1 to R.id.fragment_bottom_1,
            2 to R.id.fragment_bottom_2,
            3 to R.id.fragment_bottom_3,
            4 to R.id.fragment_bottom_4
        )

        val navDirections = hashMapOf<Int, NavDirectionsType>()

        // Each action is tagged with _tab_id before dispatch, so an item at position 2 adds the
        // value "2"; tagging first means the dispatched action already carries the parameter.
        inline fun applyTabActions(selectedItem: BottomNavItem) = selectedItem.actions.forEach {
            PrireRoFunction.addParam(
                it, CategoryEventPair(
                    "_tab_id",
                    selectedItem.position.toString()
                )
            )
            ActionExecutor.dispatch(it)
        }
    }
}
