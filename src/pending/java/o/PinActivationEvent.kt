/*
 * Analytics event named pin_activation_evt, built from login type, branding, state and error code
 * and stored through setProperty. The nested Callback stores each dispatched result value in its
 * given slot.
 */
package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

class PinActivationEvent(
    type: ActivationInfo.Type,
    appBranding: String,
    state: LoginProperty.State,
    errorCode: Int?
) : AnalyticsEvent(EVENT_NAME) {

    init {
        val loginProperty = LoginProperty().apply {
            loginType = type
            affiliation = appBranding
            loginState = state
            attempt = errorCode
        }

        setProperty(loginProperty)
    }

    class Callback(private val event: ResultSlot) : ResultDispatcher.Listener {
        override fun onResult(scroll: DispatchedResult) {
            DebugLog.trace()
            // The cast throws ClassCastException if the dispatched value is not a ResultValue.
            event.current.set(scroll.value() as ResultValue)
        }
    }

    companion object {
        private const val EVENT_NAME = "pin_activation_evt"
    }
}
