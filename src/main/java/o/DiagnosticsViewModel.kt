/*
 * Turns UI actions into one-shot events on a shared flow. onAction dispatches each action by type.
 * Validation and toggle actions ask the repository to check the value, then emit a key-specific
 * message or a generic error. Clicks map a key to a reload, a navigation, or a loading event
 * followed by a message. The repository is loaded on construction, and its items are exposed
 * directly.
 */
package o

import androidx.lifecycle.ViewModel as BaseViewModel
import androidx.lifecycle.viewModelScope
import com.prirero.android.ui.diagnostics.Destination
import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import o.ElementEvent as Action
import o.ElementToggleIntent as Toggle
import o.Empty as Loading
import o.EntryClickedAction as Click
import o.EntryTextAction as Validate
import o.Navigation as Navigate
import o.ScreenEvent as Output

class DiagnosticsViewModel(

    private val repository: DiagnosticsRepository = DefaultDiagnosticsRepository()

) : BaseViewModel() {

    /**
     * With one extra buffer slot, a tryEmit made while a collector still holds an undelivered
     * event returns false and the event is dropped.
     */
    private val events = MutableSharedFlow<Output>(extraBufferCapacity = 1)
    val outputs = events.asSharedFlow()

    val items = repository.items

    init { repository.load() }


    fun onAction(intent: Action) {
        when (intent) {

            is Validate -> validate(intent)
            is Click -> click(intent)
            is Toggle -> toggle(intent)
        }
    }


    private fun validate(action: Validate) {

        when (repository.check(action.key, action.value)) {

            // A passing check for a key without a message emits nothing.
            true -> messageFor(action.key)?.also() { events.tryEmit(Message(it)) }
            else -> events.tryEmit(Message("Unknown error"))
        }
    }


    /**
     * Handles the click actions, which carry only a key
     */
    private fun click(action: Click) {

        when (action.key) {

            DiagnosticsKey.ReloadNotifications -> events.tryEmit(Reload)

            // This branch uses the suspending emit, so Loading and the message wait for buffer
            // space instead of being dropped.
            DiagnosticsKey.CreateDeviceStatusDoc -> viewModelScope.launch {

                events.emit(Loading)

                messageFor(action.key)?.also() { events.emit(Message(it)) }
            }

            DiagnosticsKey.AppSettings -> events.tryEmit(Navigate(Destination.Settings))
            else -> events.tryEmit(Message("Operation not supported"))

        }
    }


    private fun toggle(action: Toggle) {

        when (repository.check(action.key, action.toggleValue)) {

            true -> messageFor(action.key)?.also() { events.tryEmit(Message(it)) }
            else -> events.tryEmit(Message("Unknown error"))
        }
    }


    /**
     * Only three keys have a message; every other key yields null.
     */
    private fun messageFor(key: DiagnosticsKey) = when (key) {

        DiagnosticsKey.EnableDebugging -> "Restart the app to see the changes"
        DiagnosticsKey.DisableAppLock -> "Please close the app to apply the changes"
        DiagnosticsKey.CreateDeviceStatusDoc -> "Creating new DeviceStatus document..."
        else -> null
    }
}
