/*
 * Binds app-wide services to a lifecycle owner's start and stop. On start it registers a
 * connectivity receiver, records a session event, runs on-show scripts whenever the repository's
 * active-event signal emits, starts foreground tasks and connects the websocket. On stop it undoes
 * those registrations, resets the cached repository, cancels syncing, clears app-lock state,
 * records another session event, clears tracker state, disconnects, runs on-hide scripts and
 * flushes tracking. Because onStop unregisters what onStart registered, the two calls are expected
 * to come in pairs.
 */
package com.prirero.android.di

import android.content.IntentFilter
import androidx.lifecycle.Observer
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.utils.RenderValues
import o.ActivityTimer
import androidx.lifecycle.DefaultLifecycleObserver as AppLifecycleObserver
import o.AppLockState as AppLock
import o.App as ApplicationHolder
import app.RepositoryManager as CachedRepository
import o.ConnectivityChangeReceiver as ConnectivityReceiver
import o.EventRepository
import o.AnalyticsRouter as EventTracker
import o.ForegroundTasks
import androidx.lifecycle.LifecycleOwner as LifecycleOwnerActivity
import o.PreferenceStore as Preferences
import o.ServiceLocator
import o.SessionEvent
import o.EventDataUpdater as SyncManager
import common.AnalyticsEvent as TrackingEvent
import o.AppWebSocketListener as WebSocketManager

class ComponentManager private constructor(private val appScriptsExecutor: AppScriptsExecutor,
                                           private val repository: EventRepository,
                                           private val syncManager: SyncManager,
                                           private val webSocketManager: WebSocketManager) : AppLifecycleObserver {

    /**
     * Ignores the Boolean and runs the on-show scripts on every emission of the signal.
     */
    private val observer = Observer<Boolean> {
        appScriptsExecutor.executeOnShowAppScripts()
    }

    private val connectivityReceiver =
            ConnectivityReceiver(object : ConnectivityReceiver.ConnectionListener() {
                override fun onTaskFinished() {
                }

                override fun onDisconnected() {
                }

                // Publishes the reported address as the shared render value "ip_address".
                override fun onNetworkNameChanged(ipAddress: String) {
                    RenderValues.setShared("ip_address", ipAddress)
                }

                // Repeats the socket steps at the end of onStart whenever the network comes back.
                override fun onConnected() {
                    webSocketManager.connect(null)
                    // mark the connection as requested when a socket is present
                    if (webSocketManager.socket != null) {
                        webSocketManager.needsResubscribe = true
                    }
                }
            })

    override fun onStart(owner: LifecycleOwnerActivity) {
        // Listens for connectivity broadcasts only between onStart and onStop.
        with(IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")) {
            ApplicationHolder.context.registerReceiver(connectivityReceiver, this)
        }

        recordEvent()

        // observeForever is not tied to a lifecycle, so only removeObserver in onStop detaches it.
        repository.activeEventSignal.observeForever(observer)
        ForegroundTasks.start()
        webSocketManager.connect(null)
        if (webSocketManager.socket != null) {
            webSocketManager.needsResubscribe = true
        }
    }

    override fun onResume(owner: LifecycleOwnerActivity) {
        // Ticks the timer on both resume and pause.
        ActivityTimer.instance.tick()
    }

    override fun onPause(owner: LifecycleOwnerActivity) {
        ActivityTimer.instance.tick()
    }

    override fun onStop(owner: LifecycleOwnerActivity) {
        ApplicationHolder.context
                .unregisterReceiver(connectivityReceiver)

        repository.activeEventSignal.removeObserver(observer)
        val cachedRepository = CachedRepository.instance
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        cachedRepository.reset()
        // Safe call, so this does nothing when there is no sync job.
        syncManager.job?.cancel(null)
        // Drops the stored lock time and re-enables lock checks for the next start.
        AppLock.getInstance().apply {
            Preferences.remove("appLockTime")
            skipLockCheck = false
        }

        // Runs before the tracker is cleared and flushed below.
        recordEvent()
        with(EventTracker.getInstance()) {
            eventsById.clear()
            pendingEvent = null
        }

        webSocketManager.disconnect("going in background!")

        appScriptsExecutor.executeOnHideAppScripts()

        EventTracker.getInstance().flush()
    }

    /**
     * Tracks a SessionEvent only when there is an active event, the tracker accepts the event and
     * the active user has not set doNotTrack.
     */
    private fun recordEvent() {
        if (repository.hasActiveEvent) {
            EventTracker.getInstance().apply {
                val event: TrackingEvent = SessionEvent()
                if (EventTracker.isValid(event)) {
                    // Stays false, and so allows tracking, unless an active event supplies the
                    // user's flag.
                    var doNotTrack = false
                    if (ServiceLocator.eventRepository().hasActiveEvent) {
                        doNotTrack = ServiceLocator.eventRepository().activeEvent.user.doNotTrack
                    }
                    if (!doNotTrack) {
                        track(event)
                    }
                }
            }
        }
    }

    /**
     * Default constructor that pulls every dependency from ServiceLocator.
     */
    constructor() : this(
            appScriptsExecutor = ServiceLocator.appScriptsExecutor(),
            repository = ServiceLocator.eventRepository(),
            syncManager = ServiceLocator.replicationObservable(),
            webSocketManager = ServiceLocator.webSocketManager()
    )
}
