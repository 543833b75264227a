package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.analytics.properties.LoginProperty

/** What an activation screen's presenter reports and starts for the screens: analytics of each login, the code activation, the theme. */
interface ActivationAnalytics {
    fun onViewReady()
    fun trackActivation(activationType: ActivationInfo.Type, state: LoginProperty.State, stepIndex: Int?)
    fun trackActivationStep(activationType: ActivationInfo.Type, state: LoginProperty.State, stepIndex: Int?)
    fun activateWithCode(activationCode: String)
    fun clearPasswordScores()
    fun applyTheme()
}
