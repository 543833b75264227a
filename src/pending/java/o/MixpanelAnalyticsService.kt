/*
 * Sends analytics events to Mixpanel. start stores the context, resolves a token and gets an
 * instance for it. track picks a builder by the event's runtime type; each builder casts the
 * event's properties, copies chosen fields into a JSONObject and hands it to trackEvent.
 * trackEvent adds shared app fields and calls sendToMixpanel, which sends only while started is
 * set and resolves the token again each time. stop clears that flag and signals the worker of the
 * instance. start must run before any send, since context is lateinit and started gates its use.
 */
package o

import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.events.PictureInPictureEvent
import com.prirero.android.utils.analytics.properties.NavProperty
import org.json.JSONException
import org.json.JSONObject

class MixpanelAnalyticsService : AnalyticsService {

    /**
     * resolveToken checks this before the active event; a value of dev or testlio, in any letter
     * case, selects the dev token.
     */
    private var environment: BuildEnvironment = BuildEnvironment.PRODUCTION

    /**
     * This is assigned only in start, before started can become true, so sendToMixpanel never
     * reads it uninitialized.
     */
    private lateinit var context: Context
    private var mixpanel: MixpanelInstance? = null
    /**
     * This gates every send in sendToMixpanel. start sets it and stop clears it.
     */
    private var started = false

    override fun start(context: Context): Boolean {
        this.context = context
        val token = resolveToken()
        // With an empty token there is no instance and started stays false, so start returns false
        // and every later send returns false.
        if (token.isNotEmpty()) {
            mixpanel = MixpanelInstance.getInstance(this.context, token)
            Logger.info("set Mixpanel token")
            // started is set before the null check, so an instance of null makes start return
            // false while sends stay enabled.
            started = true
            if (mixpanel != null) {
                Logger.info("Mixpanel service started")
                return true
            }
        }

        return false
    }

    override fun stop(): Boolean {
        // stop returns false when start never produced an instance; otherwise it clears started
        // and returns true.
        return mixpanel?.also {
            started = false
            // ask the worker to shut down
            it.worker.handler.send(Message.obtain().apply { what = 2 })
            Logger.info("Mixpanel service stopped")
        } != null
    }

    override fun track(event: AnalyticsEvent?): Boolean {
        // A null event is not sent and counts as a failed track.
        if (event == null) {
            return false
        }

        // Branches are tried top to bottom, so an event matching several types goes to the first.
        // TrackEvent passes the object from its own jsonProperties, which then receives the shared
        // fields. Unmatched events are sent with only the shared fields.
        return when (event) {
            is PlaybackEvent -> trackPlayback(event)
            is NavEvent -> trackNav(event)
            is DocumentEvent -> trackDocument(event)
            is ActivationEvent -> trackActivation(event)
            is ActivationErrorEvent -> trackActivationError(event)
            is SharedDocumentEvent -> trackSharedDocument(event)
            is TrackEvent -> trackEvent(event, event.jsonProperties)
            is FilterEvent -> trackFilter(event)
            is SearchEvent -> trackSearch(event)
            is OpenSourceEvent -> trackOpenSource(event)
            is LegalRequirementEvent -> trackLegalRequirement(event)
            is AgendaFiltersEvent -> trackAgendaFilters(event)
            is PictureInPictureEvent -> trackPictureInPicture(event)
            is UrlEvent -> trackUrl(event)
            else -> trackEvent(event, JSONObject())
        }
    }

    private fun trackPlayback(playbackEvent: PlaybackEvent): Boolean {
        val propsJson = JSONObject()
        try {
            // Each builder's cast throws ClassCastException if the properties are of another type.
            // Only JSONException is caught, so that error leaves track.
            propsJson.put("duration", (playbackEvent.properties as PlaybackProperties).durationMs)
            return trackEvent(playbackEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackUsageEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackNav(navEvent: NavEvent): Boolean {
        val props = navEvent.properties as NavProperty
        // A skipped event is not sent but still reports true, so callers treat it as tracked.
        if (props.skipTracking) return true

        val propsJson = JSONObject()
        try {
            propsJson.put("duration", props.durationMs)
            propsJson.put("id", props.id)
            propsJson.put("document_id", props.documentId)
            propsJson.put("document_type", props.documentType)
            propsJson.put("connection_status", props.connectionStatus)

            // Add optional properties only if data is set
            if (props.dsDuration > 0) {
                propsJson.put("ds_duration", props.dsDuration)
            }

            // TextUtils.isEmpty treats null and an empty string alike, so neither adds a key; a
            // dsDuration of 0 is also left out.
            if (!TextUtils.isEmpty(props.dsType)) {
                propsJson.put("ds_type", props.dsType)
            }

            if (!TextUtils.isEmpty(props.asPath)) {
                propsJson.put("as_path", props.asPath)
            }

            if (!TextUtils.isEmpty(props.requestUrl)) {
                propsJson.put("request_url", props.requestUrl)
            }

            return trackEvent(navEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackNavEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackDocument(docEvent: DocumentEvent): Boolean {
        // Document events carry NavProperty too and send the same five core fields as nav events,
        // without the optional ones.
        val props = docEvent.properties as NavProperty
        if (props.skipTracking) return true

        val propsJson = JSONObject()
        try {
            propsJson.put("duration", props.durationMs)
            propsJson.put("id", props.id)
            propsJson.put("document_id", props.documentId)
            propsJson.put("document_type", props.documentType)
            propsJson.put("connection_status", props.connectionStatus)
            return trackEvent(docEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackNavEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackActivation(loginEvent: ActivationEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val props =
                loginEvent.properties as com.prirero.android.utils.analytics.properties.LoginProperty
            propsJson.put("type", props.type.id)
            propsJson.put("state", props.state.value)
            // error_code is added only when it is non-null, so the key is absent for events with
            // no error.
            if (props.errorCode != null) {
                propsJson.put("error_code", props.errorCode)
            }

            return trackEvent(loginEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackActivationEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackActivationError(loginEvent: ActivationErrorEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val props =
                loginEvent.properties as com.prirero.android.utils.analytics.properties.LoginProperty
            propsJson.put("type", props.type.id)
            propsJson.put("state", props.state.value)
            if (props.errorCode != null) {
                propsJson.put("error_code", props.errorCode)
            }

            return trackEvent(loginEvent, propsJson)
        } catch (e: JSONException) {
            Logger.info(e)
            return false
        }
    }

    private fun trackSharedDocument(sharedDocumentEvent: SharedDocumentEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put(
                "document_id",
                (sharedDocumentEvent.properties as SharedDocumentProperties).documentId
            )
            return trackEvent(sharedDocumentEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackSharedDocumentEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackFilter(filterEvent: FilterEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val props = filterEvent.properties as FilterProperties
            propsJson.put("is_old_agenda", props.isOldAgenda)
            propsJson.put("filters_applied_or_changed", props.filtersAppliedOrChanged)
            return trackEvent(filterEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackFilterEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackSearch(searchEvent: SearchEvent): Boolean {
        val propsJson = JSONObject()
        try {
            // Searches read nothing from the event and always report is_old_agenda as false.
            propsJson.put("is_old_agenda", false)
            return trackEvent(searchEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackSearchEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackOpenSource(openSourceEvent: OpenSourceEvent): Boolean {
        val props = openSourceEvent.properties as NavProperty
        // These events send only duration, id and document_id from the NavProperty.
        if (props.skipTracking) return true

        val propsJson = JSONObject()
        try {
            propsJson.put("duration", props.durationMs)
            propsJson.put("id", props.id)
            propsJson.put("document_id", props.documentId)
            return trackEvent(openSourceEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackOpenSourceEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackLegalRequirement(legalRequirementEvent: LegalRequirementEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put(
                "is_from_class",
                (legalRequirementEvent.properties as LegalProperties).fromClass
            )
            return trackEvent(legalRequirementEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackLegalRequirementEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackAgendaFilters(agendaFiltersEvent: AgendaFiltersEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val props = agendaFiltersEvent.properties as AgendaFilterProperties
            propsJson.put("list_id", props.listId)
            propsJson.put("apply", props.apply)
            propsJson.put("filters", props.filters)
            propsJson.put("query", props.query)
            return trackEvent(agendaFiltersEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackAgendaFiltersEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackPictureInPicture(pictureInPictureEvent: PictureInPictureEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val props = pictureInPictureEvent.properties as PictureInPictureProperties
            propsJson.put("state", props.state.value)
            propsJson.put("duration", props.durationMs)

            // Extras are copied after state and duration, so an extras key named state or duration
            // replaces those values.
            props.extras?.also { extras ->
                extras.keys.forEach { key ->
                    propsJson.put(key, extras[key])
                }
            }

            return trackEvent(pictureInPictureEvent, propsJson)
        } catch (e: JSONException) {
            Logger.error("trackPictureInPictureEvent propsJson exception: $e")
            return false
        }
    }

    private fun trackUrl(urlEvent: UrlEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put("url", (urlEvent.properties as UrlProperties).url)
            return trackEvent(urlEvent, propsJson)
        } catch (e: JSONException) {
            Logger.info(e)
            return false
        }
    }

    /**
     * env, eid and branding are added to every event. pid is added unless an active event asks for
     * anonymous analytics.
     */
    private fun trackEvent(currentEvent: BaseEvent, props: JSONObject): Boolean {
        try {
            props.put("env", currentEvent.appInfo().environment())
            props.put("eid", currentEvent.appInfo().eid())
            // hasActiveEvent is checked first, so activeEvent is read only when one exists; with
            // no active event, pid is sent.
            val anonymousAnalytics = if (AppState.get().hasActiveEvent()) {
                AppState.get().activeEvent.isAnonymousAnalytics
            } else {
                false
            }
            if (!anonymousAnalytics) {
                props.put("pid", currentEvent.appInfo().pid())
            }
            props.put("branding", currentEvent.appInfo().branding())
            // The shared fields are put after the event's own fields, so any event key with the
            // same name is replaced. For example, a picture-in-picture extra named env is
            // overwritten, and an extra named pid survives only for anonymous events.
            return sendToMixpanel(currentEvent.name(), props)
        } catch (e: JSONException) {
            Logger.error("track propsJson exception: $e")
            return false
        }
    }

    /**
     * The token is resolved again on every send, so a token from an event activated after start is
     * picked up, and the instance for that token, the public one included, is used.
     */
    private fun sendToMixpanel(message: String, props: JSONObject): Boolean {
        if (started) {
            val token = resolveToken()
            if (token.isNotEmpty()) {
                // The instance is replaced on every send, so a later stop signals the worker of
                // the instance for the last token used.
                mixpanel = MixpanelInstance.getInstance(context, token)
                Logger.info("set Mixpanel token")

                // The double bang relies on getInstance returning an instance; a null here throws
                // instead of returning false.
                mixpanel!!.track(message, props)
                Logger.info("trackWithMixpanelAPI - message: $message and properties: ${props.toString()}")
                return true
            } else {
                // Nothing is sent and the method returns false, but started stays true, so later
                // sends try again.
                Logger.error(TAG, "Mixpanel token is empty, could not track!")
            }
        }

        return false
    }

    // use public token when no event is active
    private fun resolveToken(): String {
        // The environment check comes before the active event, so in dev or testlio the dev token
        // is used even while an event is active.
        if (environment.value().equals("dev", ignoreCase = true) || environment.value()
                .equals("testlio", ignoreCase = true)
        ) {
            return DEV_TOKEN
        }

        if (AppState.get().hasActiveEvent()) {
            // An empty mixpanelToken on the active event makes start and sendToMixpanel fail; it
            // does not fall back to the public token.
            return AppState.get().activeEvent.mixpanelToken
        }
        return PUBLIC_TOKEN
    }

    companion object {
        /**
         * This tag is used only by the error logged when the token is empty.
         */
        private const val TAG = "MixpanelAnalyticService"
        private const val PUBLIC_TOKEN = "YOUR_MIXPANEL_PUBLIC_TOKEN"
        private const val DEV_TOKEN = "YOUR_MIXPANEL_DEV_TOKEN"
    }
}
