/*
 * Renders a container coloured with Themer's primary colour and holding TopAppBarContent. When the
 * masked changed flags equal 2 and the composer allows it, the composer's skip call runs instead.
 */
package o

import com.prirero.android.helpers.Themer
import kotlin.jvm.functions.Function2

internal class ColorPrimaryContent(private val fragment: DiagnosticsFragment) :
    Function2<`BorderKt$drawContentWithoutBorder$1`, Int, Unit> {

    override fun invoke(composer: `BorderKt$drawContentWithoutBorder$1`, changed: Int) {
        if ((changed and 11) == 2 && composer.`MediaSessionCompat$ResultReceiverWrapper`()) {
            composer.`_access$001`()
        } else {
            val currentThemeColors: Int = Themer.getColorPrimary()
            // Int.toULong sign-extends a negative colour, but the shift left by 32 pushes those
            // extra bits out, so 0xFF2196F3 becomes 0xFF2196F300000000.
            remove.RemoteActionCompatParcelizer(
                null,
                // The ARGB int sits in the upper 32 bits of the packed color value.
                `LazyListItemContentFactory$CachedItemContent$content$1`.RemoteActionCompatParcelizer(
                    currentThemeColors.toULong() shl 32
                ),
                0L, 0f,
                null,
                AudioAttributesImplApi21Parcelizer.write(
                    composer,
                    -819895915,
                    TopAppBarContent(fragment)
                ),
                composer,
                196608,
                29,
            )
        }
    }
}
