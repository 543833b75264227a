/*
 * Sets up the screen's state and layout. It builds a lazy DiagnosticsViewModel from the fragment's
 * store and factory, creates the scaffold state, and passes both to the layout call with
 * ColorPrimaryContent and ListContent as its content. The companion resolves the lazy view model
 * for the other content classes.
 */
package o

import kotlin.Lazy
import kotlin.jvm.functions.Function2

internal class ViewModelContent(private val fragment: DiagnosticsFragment) :
    Function2<`BorderKt$drawContentWithoutBorder$1`, Int, Unit> {

    override fun invoke(composer: `BorderKt$drawContentWithoutBorder$1`, changed: Int) {
        if ((changed and 11) == 2 && composer.`MediaSessionCompat$ResultReceiverWrapper`()) {
            composer.`_access$001`()
        } else {
            // The cast throws if the fragment is not a write.
            val owner = fragment as write

            val factoryProducer = ViewModelFactoryProducer(owner)

            // No view model is created at this point; it is resolved on the first viewModelOf
            // call, which ListContent or CollectLoader makes.
            val viewModel: Lazy<DiagnosticsViewModel> = `setOnRequestDisallowInterceptTouchEvent$ui_release`(
                DiagnosticsViewModel::class,
                ViewModelStoreProducer(owner),
                factoryProducer,
            )

            // The layout call uses this single scaffold state, and LoaderEmitter uses the same one
            // for snackbars, reaching it through ListContent and CollectLoader.
            val scaffoldState = `SuspendAnimationKt$animate$6$1`.RemoteActionCompatParcelizer(composer)

            `SuspendAnimationKt$animate$6$1`.read(
                null,
                scaffoldState,
                AudioAttributesImplApi21Parcelizer.write(
                    composer,
                    -819896242,
                    ColorPrimaryContent(fragment)
                ),
                null,
                null,
                null,
                0,
                false,
                null,
                false,
                null,
                0f,
                0L,
                0L,
                0L,
                0L,
                0L,
                AudioAttributesImplApi21Parcelizer.write(
                    composer,
                    -819892349,
                    ListContent(viewModel, scaffoldState, fragment)
                ),
                composer,
                2097536,
                12582912,
                131065,
            )
        }
    }

    companion object {

        /**
         * Reading value creates the view model on first use, and the unchecked cast throws if the
         * lazy holds any other type.
         */
        fun viewModelOf(lazy: Lazy<*>): DiagnosticsViewModel = lazy.value as DiagnosticsViewModel
    }
}
