/*
 * Collects the diagnostics view model's events and hands each one to a LoaderEmitter built from
 * the shared scaffold state and fragment; reading the lazy view model here creates it if nothing
 * has read it yet.
 */
package o

import kotlin.Lazy

internal class CollectLoader(
    private val viewModel: Lazy<DiagnosticsViewModel>,
    private val scaffoldState: `MaterialThemeKt$MaterialTheme$2`,
    private val fragment: DiagnosticsFragment,
) :
    suspend (_throwSubtypeNameNotAllowed) -> Unit {

    override suspend fun invoke(scope: _throwSubtypeNameNotAllowed) {
        ViewModelContent.viewModelOf(viewModel)
            .events.collect(
                LoaderEmitter(
                    scaffoldState,
                    fragment,
                ),
            )
    }
}
