/*
 * Holds one shared `PreviewView$ScaleType`, built once and handed out by read, and builds or
 * reuses a `PreviewView$ImplementationMode` through the composer. rememberItemsMode creates an
 * observer and stores a mode in the composer keyed on the items provider. It then walks a window
 * of provider indices and passes each index to the map entry for that index's slot id. The three
 * IconCompatParcelizer key calls are matched by three AudioAttributesImplBaseParcelizer calls in
 * the same order.
 */
package o

object CardView {
    /**
     * Built once when the object initializes, so read returns the same instance on every call.
     */
    private val scaleType = `PreviewView$ScaleType`(
        `SnapshotStateObserver$applyObserver$1`(0.0f, 0.0f), AudioAttributesImplApi21Parcelizer.read(0, Int.MAX_VALUE, 0, Int.MAX_VALUE))

    @JvmStatic
    fun read(): `PreviewView$ScaleType` {
        return scaleType
    }

    @JvmStatic
    fun rememberItemsMode(
        stateOfItemsProvider: `DragGestureDetectorKt$detectDragGesturesAfterLongPress$5`<out getContentPaddingBottom>,
        state: getContentPaddingRight,
        composer: `BorderKt$drawContentWithoutBorder$1`
    ): `PreviewView$ImplementationMode` {
        composer.IconCompatParcelizer(149230656)
        composer.IconCompatParcelizer(-579869653)
        val gestureObserver: `TapGestureDetectorKt$detectTapGestures$2$1$2` = `TapGestureDetectorKt$detectTapGestures$2`.write(
            arrayOf<Any?>(),
            `TapGestureDetectorKt$detectTapGestures$2$1$2`.read(),
            null,
            `TapGestureDetectorKt$detectTapGestures$2$1$3$1`.write,
            composer,
            4
        )
        gestureObserver.RemoteActionCompatParcelizer = composer.RemoteActionCompatParcelizer(`TapGestureDetectorKt$detectTapGestures$2$1$4`.read())
        composer.AudioAttributesImplBaseParcelizer()

        // Reuse the remembered mode unless the items provider state changed
        composer.IconCompatParcelizer(-3686930)
        val changed = composer.write(stateOfItemsProvider)
        var remembered: Any? = composer.`MediaSessionCompat$Token`()
        // A stored value equal to the sentinel from RemoteActionCompatParcelizer.write() counts as
        // empty, so it forces a new mode just as a change reported by write does.
        if (changed || remembered === `BorderKt$drawContentWithoutBorder$1`.RemoteActionCompatParcelizer.write()) {
            remembered = `PreviewView$ImplementationMode`(gestureObserver, stateOfItemsProvider)
            composer.read(remembered)
        }
        composer.AudioAttributesImplBaseParcelizer()
        val lifecycle = remembered as `PreviewView$ImplementationMode`

        val provider = lifecycle.IconCompatParcelizer.IconCompatParcelizer()
        val count = provider.read()
        // With zero items the window step is skipped, but the closing composer call below still
        // runs.
        if (count > 0) {
            state.`MediaBrowserCompat$SearchResultReceiver`.IconCompatParcelizer(provider)
            val first = state.`MediaBrowserCompat$SearchResultReceiver`.read
            // The window end is clamped to count: count 10, first 8 and MediaMetadataCompat 5 give
            // last 10, so only indices 8 and 9 are visited.
            val last = Math.min(count, state.MediaMetadataCompat + first)
            // Pass the index of each item from the first one up to the limit to its entry
            for (i in first until last) {
                val slotId = provider.IconCompatParcelizer(i)
                val lifecycleRef = lifecycle.write[slotId]
                // Slot ids with no entry in the map are skipped.
                if (lifecycleRef != null) {
                    lifecycleRef.AudioAttributesCompatParcelizer.read(i)
                }
            }
        }

        composer.AudioAttributesImplBaseParcelizer()
        return lifecycle
    }
}
