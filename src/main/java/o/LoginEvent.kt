/*
 * Analytics event named login_evt whose LoginProperty is filled from the login type, brand, state
 * and optional error code.
 */
package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

/**
 * JvmOverloads gives Java callers a three-argument constructor that leaves the error code null.
 */
class LoginEvent @JvmOverloads constructor(
    type: ActivationInfo.Type,
    brand: String,
    state: LoginProperty.State,
    errorCode: Int? = null
) : common.AnalyticsEvent(EVENT_NAME) {

    init {
        val loginProperty = LoginProperty().apply {
            this.type = type
            affiliation = brand
            this.state = state
            code = errorCode
        }

        properties = loginProperty
    }

    companion object {
        private const val EVENT_NAME = "login_evt"
    }
}
