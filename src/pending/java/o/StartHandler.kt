/*
 * Declares the contract for a start flow: a handler returns a StartOutcome as an AsyncResult from
 * a ToggleableState and StartParams. The nested Screen and Listener interfaces split what the view
 * shows from the user actions it reports.
 */
package o

import androidx.compose.ui.state.ToggleableState

interface StartHandler {
    fun getState(state: ToggleableState, params: StartParams): AsyncResult<StartOutcome>

    fun getState(enabled: Boolean, state: ToggleableState, params: StartParams): AsyncResult<StartOutcome>

    fun readState(enabled: Boolean, state: ToggleableState, params: StartParams): AsyncResult<StartOutcome>

    interface Screen {
        fun disableFingerprintAuth()

        fun hideView()

        fun showError(message: String)

        fun showEventList()

        fun showFingerprintDialogOnResume(show: Boolean)
    }

    interface Listener {
        fun orientationChanged()

        fun submit(value: String)

        fun reset()
    }
}
