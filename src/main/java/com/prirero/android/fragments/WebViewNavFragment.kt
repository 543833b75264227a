/*
 * Shows one web page described by a nav document inside a fragment, and adds a video-call toolbar
 * action when a video breakout is known. On view creation it renders the document's URL and
 * headers through Mustache, builds a web view inside a container, attaches URL interception and
 * the document's JavaScript hooks, and switches the window to resize for the soft keyboard. A
 * breakout id can come from the nav document, from a websocket signal keyed by the page's model
 * id, or from a registration notification. Each of these sets the shared hasVideoBreakout flag,
 * refreshes the options menu and may auto-join. Resume and pause toggle the web view's active
 * state and the local broadcast receiver, and onDestroyView removes listeners, restores the input
 * mode and empties the container before dropping the binding.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.roche.mytrialconnect.R
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.databinding.FragmentWebviewNavBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.properties.NavProperty
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import common.Logger as AppLogger
import app.NotificationReloadReceiver as AppReloadListener
import androidx.fragment.app.FragmentActivity as ContextHost
import o.CrashReporter
import o.ServiceLocator as Dependencies
import common.ErrorReporter
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import o.ServiceLocator
import o.PrireRoRepository
import common.PrireRoUri
import o.MustacheHelper
import o.VideoCallActivity
import o.AppWebSocketListener as WebSocketManager
import o.WebViewFactory
import o.WebViewWidget

/**
 * Dependencies default to service-locator lookups, so a caller can pass its own repository,
 * websocket manager and broadcaster through the constructor.
 */
class WebViewNavFragment(
        val repository: PrireRoRepository = ServiceLocator.prireRoRepository(),
        val webSocketManager: WebSocketManager = Dependencies.webSocketManager(),
        val localBroadcaster: LocalBroadcaster = ServiceLocator.localBroadcastManager())
    : NavFrg<WebViewNavDoc>(R.layout.fragment_webview_nav) {

    private var _binding : FragmentWebviewNavBinding? = null
    /**
     * Non-null view binding, valid only between onViewCreated and onDestroyView (where _binding is
     * cleared); reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * View id handed to the web view factory; it is saved and restored so a recreated view reuses
     * the same id instead of generating a new one.
     */
    private var containerId : Int = 0
    /**
     * Activity soft input mode captured before this fragment forces resize; it is put back in
     * onDestroyView.
     */
    private var currentSoftInputMode = 0
    private val CONTAINER_ID_KEY = ""
    /**
     * Whether the video-call menu item should appear. setNavMenu and shouldAutoJoin read it,
     * showVideoBreakoutMenu sets it, and view destruction resets it.
     */
    private val hasVideoBreakout: AtomicBoolean = AtomicBoolean(false)
    private var webSocketListener : WebSocketManager.SignalListener? = null
    private var registrationWebSocketListener : WebSocketManager.SignalListener? = null
    /**
     * Breakout id from a websocket signal or a registration notification; when set,
     * openVideoActivity prefers it over the nav document's id.
     */
    private var videoBreakoutId: String? = null

    /**
     * The web view is the container's first child, added by setupViews. This returns null when the
     * binding is gone, the container is empty or the child is another view type, which is why
     * callers use safe calls.
     */
    fun getWebView(): WebViewWidget? = _binding?.webViewContainer?.getChildAt(0) as? WebViewWidget

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentWebviewNavBinding.bind(view)
        // generateViewId runs only on first creation; after recreation the saved id is read back.
        containerId = savedInstanceState?.getInt(CONTAINER_ID_KEY) ?: View.generateViewId()

        // Order matters: setupViews must add the web view before the listener, hooks and load
        // below, because each looks it up through getWebView and does nothing if it is absent.
        setupViews()
        setOnUrlRequestedListener(UrlRequestHandler())
        loadJs()
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()

        // A breakout id in the nav document shows the menu at once; auto-join then depends on the
        // active event's settings.
        if (!navDoc.videoBreakoutId.isNullOrEmpty()) {
            showVideoBreakoutMenu(true)
            if (shouldAutoJoin()) {
                openVideoActivity()
            }
        }

        (navDoc.pageParams[MODEL_ID_KEY] as? String)?.let {
            // Only pages whose params carry a string model_id subscribe to schedule signals.
            registerWebSocket(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only while resumed and is removed in onPause, so broadcasts
        // sent while paused do not reach the web view.
        localBroadcaster.registerReceiver(webViewBroadCastReceiver, IntentFilter(DATA_WEB_VIEW_BROADCAST))
        setWebViewActive()
    }

    override fun onPause() {
        super.onPause()
        setWebViewInactive()
        localBroadcaster.unregisterReceiver(webViewBroadCastReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Websocket listeners are removed so signals stop reaching this fragment once its view is
        // gone.
        cleanWebSocket()
        hasVideoBreakout.set(false)
        // Disappear scripts are evaluated while getWebView can still find the view, before the
        // container is emptied.
        releaseJs()
        restoreSoftInputMode(requireActivity())
        // The progress listener is cleared and the container emptied before the binding is nulled,
        // because both steps need the binding.
        getWebView()?.setProgressListener(null)
        binding.webViewContainer.removeAllViews()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CONTAINER_ID_KEY, containerId)
    }

    override fun setNavMenu() {
        super.setNavMenu()
        toolbar?.run {
            // Without a known breakout, only the base menu is kept.
            if (!hasVideoBreakout.get()) return
            // Icon tint uses the primary contrast color in a non-default contrast appearance.
            // Otherwise it uses the theme's navigation bar title font color, passing -1 as the
            // fallback to parseColorOr.
            val iconColor = ColorStateList.valueOf(
                    if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default)
                        contrastModeHelper.getColor(ContrastModeColor.Primary)
                    else ThemeHelper.getInstance().parseColorOr(
                            navThemeDirectives.path("navigation_bar").path("title").path("font_color").asText(), -1))

            // Item id 0; a click opens the video call and returns true to consume the click.
            menu.add(Menu.NONE, 0, Menu.NONE, "Video call").also {
                it.iconTintList = iconColor
                it.setIcon(R.drawable.ic_webcam_white)
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                it.setOnMenuItemClickListener {
                    openVideoActivity()
                    true
                }
            }
        }
    }

    fun setupViews() {
        val renderValues = RenderValues()
        val finalUrl = MustacheHelper.render(navDoc.url, renderValues) + "&cbl=false"
        val requestHeaders = navDoc.requestHeaders.let { map ->
            val newMap = HashMap<String, String>(map.size)
            map.forEach { (key, value) ->
                val renderedKey = MustacheHelper.render(key, renderValues)
                val renderedValue = MustacheHelper.render(value.toString(), renderValues)
                newMap[renderedKey] = renderedValue
            }
            newMap
        }

        // A RuntimeException while creating or attaching the web view is recorded with the
        // requested URL as a crash custom key and is not rethrown. The container is left empty, so
        // later getWebView calls return null.
        try {
            val webView = WebViewFactory.instance().create(requireContext(), finalUrl, requestHeaders, false, containerId)
            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                webView.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3))
            }
            webView.layoutParams = layoutParams
            webView.setProgressListener(object : WebViewWidget.ProgressListener {
                // Load completion feeds the analytics load-finished event, which pairs with the
                // start tracked in loadingStarted.
                override fun onLoadFinished() = trackDsLoadFinished()
            })
            webView.setBackgroundColor(Color.BLACK)
            binding.webViewContainer.addView(webView)

            // The analytics start is tracked only after the view has been attached successfully.
            loadingStarted(finalUrl)
        } catch (e: RuntimeException) {
            CrashReporter.instance().core.customKeys.set(
                    "WebView required url", finalUrl)
            CrashReporter.instance().recordException(e)
        }
    }

    /**
     * Replaces any previous subscription. The model id fills both patterns; model id 42 gives
     * signal videoCalls_schedule_42 and path videoCalls/schedule/42.
     */
    fun registerWebSocket(modelId: String) {
        cleanWebSocket()
        val signal = ID_WEBSOCKET_SIGNAL.format(modelId)
        val path = WEBSOCKET_SIGNAL.format(modelId)
        webSocketListener = object : WebSocketManager.SignalListener(signal, path) {

            override fun onSignalReceived(signal: Map<String, Any>) {
                super.onSignalReceived(signal)
                (signal[VIDEO_BREAKOUT_ID_KEY] as? String)?.let {
                    videoBreakoutId = it
                    showVideoBreakoutMenu(true)
                    if (shouldAutoJoin()) {
                        openVideoActivity()
                    }
                }
            }
        }.also { webSocketManager.addListener(it) }
    }

    /**
     * Can be called repeatedly: each listener is removed only if it is set, then nulled.
     */
    private fun cleanWebSocket() {
        webSocketListener?.let { webSocketManager.removeListener(it) }
        webSocketListener = null

        registrationWebSocketListener?.let { webSocketManager.removeListener(it) }
        registrationWebSocketListener = null
    }

    /**
     * Intercepts webview url requests
     */
    private inner class UrlRequestHandler : WebViewWidget.OnUrlRequestedListener {
        /**
         * Returns true for authorities containing prirero, for schemes starting with the CBL
         * scheme prefix, and for any URL containing callback=; only the remaining URLs reach the
         * checks below.
         */
        override fun onUrlRequested(uri: Uri): Boolean {
            if (uri.authority.orEmpty().contains("prirero") ||
                    uri.scheme.orEmpty().startsWith(CBL_SCHEME) ||
                    uri.toString().contains("callback=")) {
                return true
            }

            return when {
                // For other http URLs the nav document decides. If redirects are allowed it
                // returns true; otherwise it opens the URL in a custom tab through navigation and
                // returns false. Non-http schemes return false.
                uri.scheme.orEmpty().startsWith("http") -> {
                    if (navDoc.webviewRedirectAllowed) true
                    else {
                        NavHostFragment.findNavController(this@WebViewNavFragment)
                                .navigate(R.id.to_custom_tab, bundleOf(ChromeCustomTabsNavigator.URI_KEY to uri), null, null)
                        false
                    }
                }
                else -> false
            }
        }

        override fun onPrireRoUrl(url: String) {
            try {
                // Parses the URL into a function and runs it against this fragment. A null
                // function does nothing, and any exception is logged, not rethrown.
                PrireRoUri.parse(url).toFunction()?.execute(this@WebViewNavFragment)
            } catch (e: Exception) {
                AppLogger.error(TAG, "Failed to execute prirero url")
            }
        }
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        (analyticsNavEvent.value.properties as NavProperty).dsType = NavEvent.DsTrackingParams.FSTG.value
    }

    fun loadingStarted(url: String) {
        (analyticsNavEvent.value.properties as NavProperty).sourceUrl = url
        trackDsLoadStart()
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        // Falls back to 0 when the fragment has no activity or window.
        currentSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
    }

    private fun setSoftKeyboardInputMode() {
        // Resize mode is forced for the whole activity window, so restoreSoftInputMode must undo
        // it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun restoreSoftInputMode(activity: ContextHost) =
            activity.window.setSoftInputMode(currentSoftInputMode)

    /**
     * Document changes and plain notifies reload the web view; notification data is routed to
     * onNotificationData.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver = object : AppReloadListener() {
        override fun onDocumentChanged(changedDoc: HashMap<String, Any>) = onReloadTriggered()

        override fun onNotify() = onReloadTriggered()

        override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
            this@WebViewNavFragment.onNotificationData(notificationType, notificationData)
        }
    }

    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        // A registration notification is acted on only when registrationStatus is a string; with
        // any other status value it does nothing. The breakout id is overwritten, possibly with
        // null, before the status is checked.
        if (notificationType == NOTIFY_REGISTRATION) (notificationData[REGISTRATION_STATUS_KEY] as? String)?.let {
            videoBreakoutId = notificationData[VIDEO_BREAKOUT_ID_KEY] as? String

            // Any status other than registered hides the menu and skips auto-join.
            if (it != REGISTERED_KEY) {
                showVideoBreakoutMenu(false)
                return
            }

            showVideoBreakoutMenu(true)
            if (shouldAutoJoin()) {
                openVideoActivity()
            }
        }
        else when (notificationType) {
            // For other notification types, the web view broadcast type is passed to the
            // notification script and every other type reloads the page.
            NOTIFY_WEB_VIEW_BROADCAST -> runOnNotificationJs(notificationData)
            else -> onReloadTriggered()
        }
    }

    override fun onReloadTriggered() {
        getWebView()?.reload()
    }

    fun loadJs() {
        // Marks the web view active first so the isActive check below can trigger the load.
        setWebViewActive()
        navDoc.onLoadJs?.let { js -> getWebView()?.setOnLoadJs(js) }
        navDoc.willAppearJs?.let { js -> getWebView()?.setWillAppearJs(js) }
        navDoc.didAppearJs?.let { js -> getWebView()?.setDidAppearJs(js) }
        // JavaScript is enabled before loading so the hook scripts can run.
        getWebView()?.settings?.apply { javaScriptEnabled = true }

        if(getWebView()?.isActive == true) getWebView()?.load()
    }

    fun releaseJs() {
        // The will-disappear script runs before the did-disappear script; neither has a result
        // callback.
        navDoc.willDisappearJs?.let { js -> getWebView()?.evaluateJavascript(js, null) }
        navDoc.didDisappearJs?.let { js -> getWebView()?.evaluateJavascript(js, null) }
    }

    private val webViewBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Extras are read under the same key as the action; missing or null data is ignored.
            val data = intent.extras?.getSerializable(DATA_WEB_VIEW_BROADCAST) as HashMap<String, Any>?
            data?.let { runOnNotificationJs(it) }
        }
    }

    /**
     * Serializes the map to JSON and substitutes it for the data variable in the document's
     * template; a map holding a=1 becomes {"a":1} inside the script. Nothing runs when the
     * template is empty or no web view exists, and JSON failures are reported along with the data.
     */
    fun runOnNotificationJs(data: Map<String, Any>) {
        try {
            val dataJson = ObjectMapperFactory.getMapper().writeValueAsString(data)
            val js = navDoc.onNotificationJsTemplate

            if (!TextUtils.isEmpty(js) && getWebView() != null) {
                val newJavaScript = MustacheHelper.renderSingle(js, "data", dataJson)
                getWebView()?.evaluateJavascript(newJavaScript, null)
            }
        } catch (e: JsonProcessingException) {
            ErrorReporter.report(e, "Unable to deliver notification to webview: $data")
        }
    }

    /**
     * Does nothing when the web view has not been created.
     */
    fun setOnUrlRequestedListener(listener: WebViewWidget.OnUrlRequestedListener) = getWebView()?.setOnUrlRequestedListener(listener)

    fun setWebViewActive() {
        // This pair toggles the active flag and the web view's own resume or pause together.
        getWebView()?.let {
            it.setActive(true)
            it.onResume()
        }
    }

    fun setWebViewInactive() {
        getWebView()?.let {
            it.setActive(false)
            it.onPause()
        }
    }

    private fun shouldCache() = !navDoc.isNoCache

    private fun showVideoBreakoutMenu(show: Boolean) {
        // Updates the flag that setNavMenu reads, then asks the activity to rebuild its menu so
        // the video item appears or disappears.
        hasVideoBreakout.set(show)
        setHasOptionsMenu(show)
        activity?.invalidateOptionsMenu()
    }

    private fun openVideoActivity() {
        // Prefers the id from signals or notifications, then the document's id; with neither,
        // nothing starts. Picture-in-picture is restricted to the video call before the launch.
        val videoBreakout = videoBreakoutId ?: navDoc.videoBreakoutId ?: return
        Dependencies.pictureInPicture().restrictTo(PictureInPictureActivities.VideoCall)
        startActivity(VideoCallActivity.createIntent(requireContext(), videoBreakout, ""))
    }

    /**
     * True only when there is an active event, the breakout menu is shown, and the event settings
     * hold a map under the screen-type key whose auto-join entry is Boolean true. For fp_type
     * "survey" it reads "survey-video-call", then that map's "auto-join" entry; a missing type,
     * map or entry gives false.
     */
    private fun shouldAutoJoin() : Boolean =
          repository.activeEvent != null
          && hasVideoBreakout.get()
          && repository.activeEvent!!.eventSettings.let { settings ->
                (settings[parseScreenType()] as? Map<String, Any> ?: mapOf())
            }.let { it[AUTO_JOIN_KEY] as? Boolean } ?: false

    /**
     * Returns null when the page params lack a string fp_type.
     */
    private fun parseScreenType() =
            (navDoc.pageParams[TYPE_KEY] as? String)?.let { String.format(SCREEN_TYPE_KEY, it) }

    companion object {
        const val NOTIFY_WEB_VIEW_BROADCAST = ""
        const val DATA_WEB_VIEW_BROADCAST = ""
        private const val CBL_SCHEME = ""
        private const val NO_CBL_QUERY_PARAM = "&cbl=false"
        private const val TYPE_KEY = "fp_type"
        private const val MODEL_ID_KEY = "model_id"
        private const val AUTO_JOIN_KEY = "auto-join"
        private const val REGISTERED_KEY = "registered"
        private const val REGISTRATION_STATUS_KEY = "registrationStatus"
        private const val VIDEO_BREAKOUT_ID_KEY = "video_breakout_id"
        private const val WEBSOCKET_SIGNAL = "videoCalls/schedule/%s"
        private const val ID_WEBSOCKET_SIGNAL = "videoCalls_schedule_%s"
        private const val NOTIFY_REGISTRATION = "session_registration:breakout"
        private const val SCREEN_TYPE_KEY = "%s-video-call"
        private const val TAG = "WebViewNavFragment"
    }
}
