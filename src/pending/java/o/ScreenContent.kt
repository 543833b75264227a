/*
 * Renders the outermost layer of the diagnostics screen and passes ViewModelContent as held
 * content to the call below, unless the skip condition holds.
 */
package o

import kotlin.jvm.functions.Function2

internal class ScreenContent(private val fragment: DiagnosticsFragment) :
    Function2<`BorderKt$drawContentWithoutBorder$1`, Int, Unit> {

    override fun invoke(composer: `BorderKt$drawContentWithoutBorder$1`, changed: Int) {
        // Nothing changed since the last composition: skip this group.
        if ((changed and 11) == 2 && composer.`MediaSessionCompat$ResultReceiverWrapper`()) {
            composer.`_access$001`()
        } else {
            // ViewModelContent is wrapped under the fixed key -819895465 before it is handed over,
            // in the same way ColorPrimaryContent and ViewModelContent wrap their own content.
            `TransitionKt$updateTransition$1`.IconCompatParcelizer(
                null,
                null,
                0L,
                0L,
                null,
                0f,
                AudioAttributesImplApi21Parcelizer.write(
                    composer,
                    -819895465,
                    ViewModelContent(fragment)
                ),
                composer,
                1572864,
                63
            )
        }
    }
}
