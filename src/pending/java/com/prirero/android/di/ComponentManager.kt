package com.prirero.android.di

import android.content.IntentFilter
import androidx.lifecycle.Observer
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.utils.RenderValues
import o.ActivityTimer
import o.AppLifecycleObserver
import o.AppLock
import o.ApplicationHolder
import o.CachedRepository
import o.ConnectivityReceiver
import o.EventRepository
import o.EventTracker
import o.ForegroundTasks
import o.LifecycleOwnerActivity
import o.Preferences
import o.ServiceLocator
import o.SessionEvent
import o.SyncManager
import o.TrackingEvent
import o.WebSocketManager

/**
 * Starts foreground work in onStart and undoes it in onStop; the receiver and observer added in
 * onStart must be removed there.
 */
class ComponentManager private constructor(private val appScriptsExecutor: AppScriptsExecutor,
                                           private val repository: EventRepository,
                                           private val syncManager: SyncManager,
                                           private val webSocketManager: WebSocketManager) : AppLifecycleObserver {

    /**
     * Runs the on-show app scripts each time eventLoaded emits; the Boolean value is ignored.
     */
    private val observer = Observer<Boolean> {
        appScriptsExecutor.executeOnShowAppScripts()
    }

    private val connectivityReceiver =
            ConnectivityReceiver(object : ConnectivityReceiver.Listener {
                override fun onConnectionChanged() {
                }

                override fun onConnectionLost() {
                }

                override fun onIpAddressChanged(ipAddress: String) {
                    RenderValues.read("ip_address", ipAddress)
                }

                override fun onConnectionRestored() {
                    webSocketManager.connect(null)
                    // mark the connection as requested when a socket is present
                    if (webSocketManager.socket != null) {
                        webSocketManager.connectRequested = true
                    }
                }
            })

    override fun onStart(owner: LifecycleOwnerActivity) {
        with(IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")) {
            // The receiver must be registered here before onStop unregisters it, or
            // unregisterReceiver throws IllegalArgumentException.
            ApplicationHolder.getContext().registerReceiver(connectivityReceiver, this)
        }

        recordEvent()

        repository.eventLoaded.observeForever(observer)
        ForegroundTasks.start()
        webSocketManager.connect(null)
        if (webSocketManager.socket != null) {
            webSocketManager.connectRequested = true
        }
    }

    override fun onResume(owner: LifecycleOwnerActivity) {
        ActivityTimer.instance.tick()
    }

    override fun onPause(owner: LifecycleOwnerActivity) {
        ActivityTimer.instance.tick()
    }

    override fun onStop(owner: LifecycleOwnerActivity) {
        ApplicationHolder.getContext()
                .unregisterReceiver(connectivityReceiver)

        repository.eventLoaded.removeObserver(observer)
        // Throws when CachedRepository was never set up, skipping the rest of onStop.
        val cachedRepository = CachedRepository.instanceOrNull()
                ?: throw IllegalStateException("You have to setup the repository before accessing it using setup(context) method.")
        cachedRepository.release()
        syncManager.syncJob?.cancel(null)
        AppLock.getInstance().apply {
            Preferences.remove("appLockTime")
            isUnlocked = false
        }

        recordEvent()
        with(EventTracker.getInstance()) {
            pendingEvents.clear()
            lastEvent = null
        }

        webSocketManager.disconnect("going in background!")

        appScriptsExecutor.executeOnHideAppScripts()

        EventTracker.getInstance().flush()
    }

    private fun recordEvent() {
        // A SessionEvent is tracked only with an active event, when shouldTrack allows it and the
        // user has not set doNotTrack.
        if (repository.hasActiveEvent()) {
            EventTracker.getInstance().apply {
                val event: TrackingEvent = SessionEvent()
                if (EventTracker.shouldTrack(event)) {
                    var doNotTrack = false
                    if (ServiceLocator.repository().hasActiveEvent()) {
                        doNotTrack = ServiceLocator.repository().activeEvent.user.doNotTrack
                    }
                    if (!doNotTrack) {
                        track(event)
                    }
                }
            }
        }
    }

    /**
     * Pulls every dependency from ServiceLocator; the private constructor lets them be passed in
     * directly.
     */
    constructor() : this(
            appScriptsExecutor = ServiceLocator.appScriptsExecutor(),
            repository = ServiceLocator.repository(),
            syncManager = ServiceLocator.syncManager(),
            webSocketManager = ServiceLocator.webSocketManager()
    )
}
