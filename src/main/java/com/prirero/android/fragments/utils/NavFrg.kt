package com.prirero.android.fragments.utils

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ReloadTriggers
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.properties.NavProperty
import o.ServiceLocator

/**
 * Base of the newer nav screens: a content layout and the nav doc from the "nav_doc" argument.
 */
abstract class NavFrg<T : NavDoc>(layoutId: Int) : CoreFragment(layoutId) {

    /** Read after onCreate: it comes from the "nav_doc" argument unless set before. */
    lateinit var navDoc: T

    val contrastModeHelper: ContrastModeHelper
        get() = ServiceLocator.contrastModeHelper()

    /** Set by a screen that re-themes itself when the theme changes; unregistered on destroy. */
    open var themeUpdateReceiver: BroadcastReceiver? = null

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!this::navDoc.isInitialized) {
            (arguments?.getSerializable("nav_doc") as T?)?.let { navDoc = it }
        }
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(providesOptionsMenu())
        initAnalyticsTracking()
    }

    override fun onDestroy() {
        themeUpdateReceiver?.let { ServiceLocator.localBroadcastManager().unregisterReceiver(it) }
        themeUpdateReceiver = null
        super.onDestroy()
    }

    /** The screen's nav event, made (and so tracked) on first use. */
    val analyticsNavEvent: Lazy<NavEvent> = lazy { NavEvent(this) }

    open fun initAnalyticsTracking() {
        analyticsNavEvent.value
    }

    /** Marks the start of the data source load, timed by trackDsLoadFinished. */
    fun trackDsLoadStart() {
        analyticsNavEvent.value.timestamp = System.currentTimeMillis()
    }

    /** Tracks the nav event again with how long the data source took since trackDsLoadStart. */
    fun trackDsLoadFinished() {
        val event = analyticsNavEvent.value
        val property = event.properties as? NavProperty ?: return
        if (event.timestamp == 0L) return
        property.duration = System.currentTimeMillis() - event.timestamp
        event.timestamp = 0L
        event.track(property)
    }

    /** The documents whose change reloads this screen: by default its own nav doc. */
    open fun getReloadTriggers(): ReloadTriggers? {
        val triggers = ReloadTriggers()
        if (this::navDoc.isInitialized) navDoc.id?.let { triggers.add(it) }
        return triggers
    }

    /** Reloads the screen when one of its documents changed; the base has nothing to reload. */
    open fun onReloadTriggered() {}

    /** By default, reloads on a changed document of this screen's nav doc. */
    open fun getAppReloadReceiver(): BaseAppReloadReceiver = object : BaseAppReloadReceiver() {
        override fun handleReloadIntent(intent: Intent) {
            if (!this@NavFrg::navDoc.isInitialized) return
            val id = navDoc.id ?: return
            if (isDocumentChanged(intent) && getChangedDocument(intent)["_id"] == id) {
                onReloadTriggered()
            }
        }
    }

    private var appReloadReceiver: BaseAppReloadReceiver? = null

    override fun onStart() {
        super.onStart()
        val receiver = getAppReloadReceiver()
        appReloadReceiver = receiver
        val filter = IntentFilter(BaseAppReloadReceiver.ACTION_DOCUMENT_CHANGED)
        filter.addAction(BaseAppReloadReceiver.ACTION_IN_APP_NOTIFICATION)
        filter.addAction(BaseAppReloadReceiver.ACTION_WEB_VIEW_NOTIFICATION)
        ServiceLocator.localBroadcastManager().registerReceiver(receiver, filter)
    }

    override fun onStop() {
        appReloadReceiver?.let { ServiceLocator.localBroadcastManager().unregisterReceiver(it) }
        appReloadReceiver = null
        super.onStop()
    }

    /** Fills the toolbar menu; screens with a menu override it. */
    open fun setNavMenu() {}

    /** The toolbar is the activity's action bar: its menu is built here, on every rebuild. */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setNavMenu()
    }

    open fun providesOptionsMenu(): Boolean = false

    /** Runs a navigation bar button's action; the base has none of its own. */
    open fun handleNavigationAction(action: NavigationBarAction) {}
}
