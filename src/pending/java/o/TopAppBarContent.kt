/*
 * Draws a back icon whose handler calls into the fragment, followed by the title text
 * "Diagnostics". The back handler is stored in the composer between the group start and end calls,
 * so it is rebuilt only when the fragment changes or nothing has been stored yet.
 */
package o

import kotlin.jvm.functions.Function3

internal class TopAppBarContent(private val fragment: DiagnosticsFragment) :
    Function3<isBound, `BorderKt$drawContentWithoutBorder$1`, Int, Unit> {

    override fun invoke(scope: isBound, composer: `BorderKt$drawContentWithoutBorder$1`, changed: Int) {
        if ((changed and 81) == 16 && composer.`MediaSessionCompat$ResultReceiverWrapper`()) {
            composer.`_access$001`()
        } else {
            val icon = AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(`VectorConvertersKt$DpToVector$1`.RemoteActionCompatParcelizer.RemoteActionCompatParcelizer)
            // The modifier combines a fixed base with a value built from 16f, and the back handler
            // is attached to it further down.
            val modifier = `ImageUtil$CodecFailedException`.read(
                `IntrinsicMeasureBlocks$VerticalMaxHeight$1$2`.`MediaBrowserCompat$CustomActionResultReceiver`, `SnapshotStateObserver$readObserver$1`.read(16f),
            )

            val owner = fragment

            // Remember the back click handler for as long as the owner stays the same.
            composer.IconCompatParcelizer(-3686930)
            val ownerChanged = composer.write(owner)
            var onBack = composer.`MediaSessionCompat$Token`()
            // A new handler is made when the owner changed or when the slot still holds the
            // composer's empty marker, as on the first pass. Otherwise the stored handler is
            // reused.
            if (ownerChanged || onBack === `BorderKt$drawContentWithoutBorder$1`.RemoteActionCompatParcelizer.write()) {
                onBack = {
                    owner.MediaDescriptionCompat().RemoteActionCompatParcelizer()
                }
                composer.read(onBack)
            }
            // Closes the group opened with key -3686930; the start and end calls must stay paired.
            composer.AudioAttributesImplBaseParcelizer()

            `MutatorMutex$mutate$2`.RemoteActionCompatParcelizer(
                icon,
                "Back",
                setCollapseIcon.IconCompatParcelizer(modifier, false, null, null, onBack as () -> Unit, 7),
                0L,
                composer,
                48,
                8
            )
            `VectorConvertersKt$DpOffsetToVector$1`.RemoteActionCompatParcelizer(
                "Diagnostics", null, 0L, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 64, 65534
            )
        }
    }
}
