/*
 * Reacts to each diagnostics event. Messages become short snackbars on the scaffold state,
 * fragment events go to the fragment, and two fixed event values trigger a device status document
 * update or the singleton service action.
 */
package o

import com.prirero.android.models.DeviceStatus

class LoaderEmitter(
    private val scaffoldState: `MaterialThemeKt$MaterialTheme$2`,
    private val fragment: DiagnosticsFragment,
) : missingTypeIdException<DiagnosticsEvent> {

    override suspend fun emit(value: DiagnosticsEvent) {
        // An event that matches no branch is ignored, because this when has no else.
        when {
            value is ShowMessageEvent -> {
                scaffoldState.IconCompatParcelizer.read(
                    value.message,
                    null,
                    androidx.compose.material.SnackbarDuration.Short,
                )
            }

            value is FragmentEvent -> {
                DiagnosticsFragment.handleFragmentEvent(
                    fragment,
                    value.payload,
                )
            }

            value == UpdateDeviceStatusEvent -> {
                DeviceStatus.INSTANCE.updateDeviceStatusDocument()
            }

            value == RunSingletonActionEvent -> {
                SingletonService.instance.perform()
            }
        }
    }
}
