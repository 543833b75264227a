/*
 * Keeps a fixed ring of twenty samples, each built from two Long arguments, and turns the newest
 * run of them into a VelocityEstimate. add moves head forward one slot and overwrites that slot,
 * so head always names the newest entry. estimate starts at head and walks backwards, keeping
 * samples while their value stays within 100 of the newest and within 40 of the previously kept
 * one. It splits each kept sample's time into X and Y with OffsetBits, fits both against the
 * negated value offsets with LeastSquares, and packs the two scaled slopes into one offset. The
 * nested Styleable and ResourceIds objects hold fixed Int constants and IntArray tables that the
 * sample logic never touches.
 */
package o

import kotlin.math.abs

/**
 * An instance starts empty, and estimate returns VelocityEstimate.empty() until add has been
 * called at least once. add and estimate read and write head and samples with no locking here, so
 * an instance used from several threads needs coordination from its callers.
 */
class VelocityTracker2 {

    /**
     * Ring storage indexed by head. A null slot marks a position never written, and estimate
     * treats the first null it meets while walking backwards as the end of history. Once the ring
     * wraps, slots are overwritten in place, so every add past the twentieth drops the oldest
     * sample.
     */
    private val samples = arrayOfNulls<Sample>(HISTORY_SIZE)
    /**
     * Index of the most recently written slot. It starts at 0 even though slot 0 is still empty,
     * and that is what lets estimate detect the no-samples case by finding samples[head] null.
     */
    private var head : Int = 0

    /**
     * Writes null into every slot before the first add, so the backward walk in estimate always
     * meets a null boundary until the ring has been filled once.
     */
    init {
        for(i in 0 until samples.size){
            samples[i] = null
        }
    }

    /**
     * Moves head before writing, so head keeps pointing at the sample that estimate reads first.
     * The first call fills slot 1, not 0. Slot 0 is first written by the twentieth call, when head
     * goes from 19 back to 0. The modulus is the literal 20, so it matches the array only while
     * HISTORY_SIZE is 20. Neither argument is checked, and Sample receives value first and time
     * second.
     */
    fun add(time : Long, value : Long){
        head = (head+1 ) % 20
        samples[head] = Sample(value, time)
    }

    /**
     * Needs at least one prior add, and with none it returns VelocityEstimate.empty(). One or two
     * accepted samples give a zero offset with no fit. Three or more go through LeastSquares, and
     * a fit that throws IllegalArgumentException also ends in empty(). The walk never changes
     * samples or head, so repeated calls with no add in between see the same inputs.
     */
    fun estimate() : VelocityEstimate{
        // a, b and c are filled in the same loop step, so index i in each always refers to the
        // same sample. a holds OffsetBits.getX of its time, b holds getY, and c holds its negated
        // age.
        val a = ArrayList<Float>()
        val b = ArrayList<Float>()
        val c = ArrayList<Float>()

        // Number of samples the walk accepts. Three or more take the fitting path, and one or two
        // take the fallback at the end.
        var count = 0
        // Starts at the newest slot and moves one slot older for each accepted sample.
        var index = head
        // The newest sample, the reference point every age is measured from.
        var lastSample : Sample? = samples[head]
        // During the loop this is the previously accepted neighbour used for the gap check. It is
        // reassigned to each sample as the walk moves back, so after the loop it holds the oldest
        // accepted sample.
        var mostRecentSample : Sample? = lastSample


        // samples[head] is null only before the first add, because add always writes the slot it
        // moves head to.
        if(lastSample != null ){
            // Walk the ring buffer backwards from the newest sample.
            while(samples[index] != null){

                // The loop condition has just checked this slot, so the !! cannot throw here.
                val sample = samples[index]!!
                // Distance in value from the newest sample. It is 0 on the first pass, because
                // sample is then lastSample itself.
                val age = (lastSample.value - sample.value).toFloat()
                // Gap in value to the previously accepted sample, taken as an absolute value so
                // the check works whichever way the values run. It is also 0 on the first pass, so
                // the newest sample is always accepted and count ends at 1 or more.
                val d =  abs(sample.value - mostRecentSample!!.value).toFloat()

                // Either limit ends the walk, and every older sample is ignored even if it would
                // pass. With newest value 1000: 990 gives age 10 and gap 10 and is kept, 975 gives
                // age 25 and gap 15 and is kept, and 930 gives gap 45 and stops the walk. With
                // 1000, 970, 940, 910, 880 every gap is 30, and 880 stops the walk on age 120.
                // Both limits are strict, so age exactly 100 or gap exactly 40 is still kept.
                if(age>100f || d > 40f){
                    break
                }

                // The sample's time is split into X and Y parts, which become the two series
                // fitted separately below.
                a.add(OffsetBits.getX(sample.time))
                // Uses the same time as the line above, so X and Y of one sample always land at
                // the same index.
                b.add(OffsetBits.getY(sample.time))
                // Stored negated, so the newest sample sits at 0 and older ones at negative
                // offsets. In the example above, c becomes 0, -10, -25.
                c.add(-age)

                // Steps back with wrap-around, so slot 0 is followed by slot 19, and the literal
                // 20 mirrors HISTORY_SIZE. After a single add, head is 1: the walk reads slot 1,
                // moves to slot 0, finds null and stops with count 1.
                index = if(index == 0) 20 - 1 else index - 1
                count++
                mostRecentSample = sample
                // Once every slot is filled no null is left, so this cap is what ends the loop
                // after one full lap. It stops at 20 samples instead of coming back round to head.
                if(count >= HISTORY_SIZE) break
            }
        }else{
            // Nothing has been added yet, so there is no newest sample to measure from.
            return VelocityEstimate.empty()
        }

        // With fewer than three accepted samples, LeastSquares is skipped entirely and the
        // fallback below is used.
        if (count >= 3) {
            // The try covers both fits and the building of the result, so an
            // IllegalArgumentException from any of them yields empty().
            return try {
                // Both fits take c as their first argument, so X and Y are fitted against the same
                // offsets. Only coefficients[1] and error from each result are used below.
                val ex = LeastSquares.fit(c, a)
                // Same offsets and same row order as the X fit, so the two slopes describe the
                // same set of samples.
                val ey = LeastSquares.fit(c, b)

                // The arguments are, in order: the packed slopes, the product of the two fit
                // errors, the value span from the oldest to the newest accepted sample, and
                // OffsetBits.minus of their times. X's float bits go in the high 32 bits and Y's
                // in the low 32. For example, 0.5 becomes 500f with bits 0x43FA0000 and -0.25
                // becomes -250f with bits 0xC37A0000. toLong sign-extends the second value, the
                // mask clears its upper half, and the result is 0x43FA0000C37A0000. shl and or are
                // infix calls of equal precedence evaluated left to right, so the shift happens
                // first.
                VelocityEstimate(
                    // x and y slopes scaled to per second, packed into one long
                    OffsetBits.fromBits(
                        (ex.coefficients[1].toFloat() * 1000f).toBits().toLong() shl 0x20 or
                        ((ey.coefficients[1].toFloat() * 1000f).toBits().toLong() and 0xFFFFFFFFL)
                    ),
                    ex.error * ey.error,
                    lastSample.value - mostRecentSample!!.value,
                    OffsetBits.minus(lastSample.time, mostRecentSample.time)
                )
            } catch (illegalArgument: IllegalArgumentException) {
                // A failed fit discards the span values as well and returns the same empty() as
                // the no-sample case.
                return VelocityEstimate.empty()
            }
        } else {

            // With one or two samples no slope is computed: the offset is OffsetBits.zero(), and
            // the second argument is 1f where the fit path uses the error product. With count 1
            // the oldest and newest accepted samples are the same, so the value span is 0 and
            // minus compares a time with itself.
            return VelocityEstimate(OffsetBits.zero(), 1f, lastSample!!.value - mostRecentSample!!.value, OffsetBits.minus(lastSample.time, mostRecentSample.time))
        }
    }

    /**
     * Two Int constants whose names match the IntArray fields IconCompatParcelizer and read in
     * Styleable. References need the object prefix to choose between them: ResourceIds.read is an
     * Int, while Styleable.read is an IntArray.
     */
    object ResourceIds {
        /**
         * A const val is copied into each place that uses it at compile time, so changing this
         * number takes effect only in code compiled afterwards.
         */
        const val IconCompatParcelizer : Int = 2131428141
        const val read : Int = 2131429092

    }

    /**
     * Holds the ring size shared by the sample array and the cap on the backward walk.
     */
    companion object {
        /**
         * A plain private val, not a const, read through the companion. It sizes samples and caps
         * count in estimate, but the wrap arithmetic in add and estimate uses the literal 20, so
         * all three agree only while this stays 20.
         */
        private val HISTORY_SIZE : Int = 20
    }
    object Styleable {
        /**
         * A second constant with this name would not compile, but a repeated value does: 0x12 here
         * is also the value of measureChildCollapseMargins, setButtonDrawable and getOverflowIcon.
         */
        const val ActionMenuPresenterSavedState: Int = 0x12 // 18
        const val ActivityResult: Int = 0x61 // 97
        const val ActivityResultRegistry1: Int = 0x65 // 101
        const val AnimatablerunAnimation2: Int = 0x4 // 4
        const val AnimatablerunAnimation21: Int = 0x1 // 1
        /**
         * Declared without : Int. The type is inferred from the literal, so it is the same kind of
         * Int const as its neighbours.
         */
        const val AnimatablesnapTo2 = 0x2 // 2
        const val AnimateAsStateKtanimateValueAsState2: Int = 0x3 // 3
        const val AnimateAsStateKtanimateValueAsState3: Int = 0x6 // 6
        const val AnimateAsStateKtanimateValueAsState31: Int = 0x8 // 8
        const val AnimationEndReason: Int = 0x7 // 7
        const val AnimationModifierKtanimateContentSizeinlineddebugInspectorInfo1: Int = 0x0 // 0
        const val AnimationModifierKtanimateContentSize2: Int = 0xb // 11
        const val AppCompatBackgroundHelper: Int = 0x7 // 7
        const val AppCompatDialogFragment: Int = 0x4b // 75
        const val AppCompatSpinnerSavedState: Int = 0x47 // 71
        const val AppCompatTextClassifierHelper: Int = 0x48 // 72
        const val AppCompatTextHelper: Int = 0x44 // 68
        const val AudioAttributesCompatParcelizer: Int = 0xf // 15
        const val AudioAttributesImplApi21Parcelizer: Int = 0x1a // 26
        const val AudioAttributesImplApi26Parcelizer: Int = 0x1b // 27
        const val AudioAttributesImplBaseParcelizer: Int = 0x0 // 0
        const val Camera2CameraImplInternalState: Int = 0x2a // 42
        const val Camera2ConfigDefaultProvider: Int = 0x29 // 41
        const val CameraAccessExceptionCompat: Int = 0x2d // 45
        const val CameraCaptureFailureReason: Int = 0x3d // 61
        const val CameraControlOperationCanceledException: Int = 0x34 // 52
        /**
         * Has no decimal note. 0x42 is 66, the same value as PlaybackStateCompatCustomAction,
         * setAdapter and supportInvalidateOptionsMenu.
         */
        const val CameraControlInternalCameraControlException: Int = 0x42
        const val CameraInfoUnavailableException: Int = 0x30 // 48
        const val CameraInternalState: Int = 0x3f // 63
        const val CameraUnavailableException: Int = 0x33 // 51
        const val CameraUseCaseAdapterCameraException: Int = 0x1 // 1
        const val CameraValidatorCameraIdListIncorrectException: Int = 0x40 // 64
        const val CameraXInternalInitState: Int = 0x3b // 59
        const val CaptureSessionState: Int = 0x2e // 46
        /**
         * Written in decimal rather than hex. It equals
         * AnimationModifierKtanimateContentSizeinlineddebugInspectorInfo1 and
         * ImageUtilCodecFailedException, both 0x0.
         */
        const val CardView: Int = 0
        const val ColorVectorConverterKtColorToVector1: Int = 0x0 // 0
        const val ColorVectorConverterKtColorToVector12: Int = 0x3 // 3
        const val ComponentActivity3: Int = 0x5d // 93
        const val ComponentActivity4: Int = 0x5e // 94
        const val ComponentActivity5: Int = 0x60 // 96
        const val ConfigOptionPriority: Int = 0x41 // 65
        /**
         * ImageCaptureException, MediaSessionCompatQueueItem and getSupportImageTintMode all hold
         * 0x3c (60), so code comparing against the number alone cannot tell them apart.
         */
        const val ImageCaptureException: Int = 0x3c // 60
        const val ImageUtilCodecFailedException: Int = 0x0 // 0
        const val ImmLeaksCleaner: Int = 0x5c // 92
        const val InfiniteAnimationPolicyKtwithInfiniteAnimationFrameNanos2: Int = 0xa // 10
        const val InitializationException: Int = 0x35 // 53
        const val IntentSenderRequest: Int = 0x62 // 98
        const val Keep: Int = 0x64 // 100
        const val LifecycleCameraRepositoryLifecycleCameraRepositoryObserver: Int = 0x4 // 4
        const val MediaBrowserCompatCustomActionResultReceiver: Int = 0x10 // 16
        const val MediaBrowserCompatItemReceiver: Int = 0x19 // 25
        const val MediaBrowserCompatMediaItem: Int = 0x37 // 55
        const val MediaBrowserCompatSearchResultReceiver: Int = 0x22 // 34
        /**
         * Also typed by inference. The long name is a single identifier, and its value 0x39 (57)
         * is shared with setTextClassifier and setSupportActionBar.
         */
        const val MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver = 0x39 // 57
        const val MediaDescriptionCompat: Int = 0x38 // 56
        const val MediaMetadataCompat: Int = 0x23 // 35
        const val MediaSessionCompatQueueItem: Int = 0x3c // 60
        const val MediaSessionCompatResultReceiverWrapper: Int = 0x3b // 59
        const val MediaSessionCompatToken: Int = 0x3d // 61
        const val MutatePriority: Int = 0x9 // 9
        const val OnBackPressedDispatcherLifecycleOnBackPressedCancellable: Int = 0x63 // 99
        const val ParcelableVolumeInfo: Int = 0x3a // 58
        const val PlaybackStateCompat: Int = 0x3e // 62
        const val PlaybackStateCompatCustomAction: Int = 0x42 // 66
        const val PreviewViewScaleType: Int = 0x1 // 1
        const val PreviewViewStreamState: Int = 0x8 // 8
        const val RatingCompat: Int = 0x24 // 36
        const val RemoteActionCompatParcelizer: Int = 0xe // 14
        const val ResultReceiver: Int = 0x41 // 65
        const val SearchView: Int = 0x79 // 121
        const val SearchViewSavedState: Int = 0x0 // 0
        const val SequentialExecutorWorkerRunningState: Int = 0x1 // 1
        const val SessionConfigSessionError: Int = 0x46 // 70
        const val SizeAnimationModifieranimateTodata11: Int = 0x9 // 9
        const val SizeAnimationModifiermeasure1: Int = 0x5 // 5
        const val SpringEstimationKtestimateCriticallyDampedfn1: Int = 0x0 // 0
        const val SpringEstimationKtestimateCriticallyDampedfnPrime1: Int = 0x1 // 1
        const val SpringEstimationKtestimateOverDampedfn1: Int = 0x3 // 3
        const val SpringEstimationKtestimateOverDampedfnPrime1: Int = 0x2 // 2
        const val SurfaceConfigConfigSize: Int = 0x43 // 67
        const val SurfaceConfigConfigType: Int = 0x44 // 68
        const val SurfaceRequestRequestCancelledException: Int = 0x36 // 54
        const val SuspendAnimationKtanimate3: Int = 0x0 // 0
        const val SuspendAnimationKtanimate6: Int = 0x4 // 4
        const val SuspendAnimationKtanimate61: Int = 0x1 // 1
        const val SuspendAnimationKtanimate7: Int = 0x2 // 2
        const val SuspendAnimationKtanimate9: Int = 0x7 // 7
        const val SuspendAnimationKtcallWithFrameNanos2: Int = 0x6 // 6
        const val Toolbar: Int = 0x6 // 6
        const val ToolbarSavedState: Int = 0x20 // 32
        const val TransitionanimateTo11: Int = 0x4 // 4
        const val TransitionanimateTo111: Int = 0x5 // 5
        const val TransitionanimateTo2: Int = 0x3 // 3
        const val TransitionupdateTarget2: Int = 0x9 // 9
        const val TransitionKtcreateTransitionAnimation1: Int = 0xc // 12
        const val TransitionKtupdateTransition1: Int = 0x8 // 8
        const val TransitionKtupdateTransition2: Int = 0xb // 11
        const val UseCaseState: Int = 0x37 // 55
        const val UseCaseConfigFactoryCaptureType: Int = 0x0 // 0
        const val VectorConvertersKtDpOffsetToVector1: Int = 0xa // 10
        const val VectorConvertersKtDpToVector1: Int = 0x0 // 0
        const val VectorConvertersKtDpToVector2: Int = 0xe // 14
        const val VectorConvertersKtFloatToVector2: Int = 0xd // 13
        const val access001: Int = 0x3f // 63
        const val access101: Int = 0x9 // 9
        const val access201: Int = 0x1 // 1
        const val addChildrenForExpandedActionView: Int = 0x0 // 0
        const val addContentView: Int = 0x43 // 67
        const val addCustomViewsWithGravity: Int = 0x9 // 9
        const val addOnContextAvailableListener: Int = 0x44 // 68
        const val addSystemView: Int = 0x5 // 5
        const val attachBaseContext: Int = 0x7 // 7
        const val canShowOverflowMenu: Int = 0x7 // 7
        const val checkLayoutParams: Int = 0x6 // 6
        const val closeOptionsMenu: Int = 0x8 // 8
        const val collapseActionView: Int = 0x4 // 4
        /**
         * No declared type, so it is inferred as Int. 0x4c (76) equals getOnBackPressedDispatcher
         * and superDispatchKeyEvent.
         */
        const val consumeTextFutureAndSetBlocking = 0x4c // 76
        const val createCount: Int = 0x3 // 3
        const val dismiss: Int = 0x46 // 70
        const val dismissPopupMenus: Int = 0x8 // 8
        const val dispatchKeyEvent: Int = 0x5 // 5
        const val drawableStateChanged: Int = 0x10 // 16
        const val ensureCollapseButtonView: Int = 0x5 // 5
        const val ensureContentInsets: Int = 0x2 // 2
        const val ensureLogoView: Int = 0x1 // 1
        const val ensureMenu: Int = 0x4 // 4
        const val ensureMenuView: Int = 0x8 // 8
        const val ensureNavButtonView: Int = 0xa // 10
        const val ensureViewModelStore: Int = 0x45 // 69
        const val evictAll: Int = 0x1 // 1
        const val evictionCount: Int = 0x0 // 0
        const val findViewById: Int = 0x17 // 23
        const val generateDefaultLayoutParams: Int = 0xa // 10
        const val generateLayoutParams: Int = 0x9 // 9
        const val get: Int = 0x1 // 1
        const val getActivityResultRegistry: Int = 0x46 // 70
        const val getAutoSizeMaxTextSize: Int = 0x4b // 75
        const val getAutoSizeMinTextSize: Int = 0x4a // 74
        const val getAutoSizeStepGranularity: Int = 0x4d // 77
        const val getAutoSizeTextAvailableSizes: Int = 0x49 // 73
        const val getAutoSizeTextType: Int = 0x50 // 80
        const val getButton: Int = 0x6a // 106
        const val getCameraControl: Int = 0x2b // 43
        const val getCameraInfo: Int = 0x2f // 47
        const val getCameraInternals: Int = 0x2c // 44
        const val getCameraUseCaseAdapter: Int = 0x2 // 2
        const val getCameraXConfig: Int = 0x28 // 40
        const val getCardBackgroundColor: Int = 0x2 // 2
        const val getCardElevation: Int = 0x3 // 3
        const val getChildHorizontalGravity: Int = 0xb // 11
        const val getChildTop: Int = 0xf // 15
        const val getChildVerticalGravity: Int = 0xc // 12
        const val getCollapseIcon: Int = 0xb // 11
        const val getContentInsetEnd: Int = 0x0 // 0
        const val getContentInsetEndWithActions: Int = 0x6 // 6
        const val getContentInsetLeft: Int = 0x3 // 3
        const val getContentInsetRight: Int = 0x7 // 7
        const val getContentInsetStart: Int = 0x9 // 9
        const val getContentInsetStartWithNavigation: Int = 0x5 // 5
        const val getContentPaddingBottom: Int = 0x0 // 0
        const val getContentPaddingRight: Int = 0x7 // 7
        const val getContentPaddingTop: Int = 0x4 // 4
        const val getCurrentContentInsetEnd: Int = 0x2 // 2
        const val getCurrentContentInsetLeft: Int = 0x4 // 4
        const val getCurrentContentInsetRight: Int = 0x8 // 8
        const val getCurrentContentInsetStart: Int = 0xa // 10
        const val getDefaultViewModelProviderFactory: Int = 0x47 // 71
        const val getDelegate: Int = 0x18 // 24
        const val getDrawerToggleDelegate: Int = 0x14 // 20
        const val getExtendedConfig: Int = 0x31 // 49
        const val getFirstBaselineToTopHeight: Int = 0x4f // 79
        const val getHorizontalMargins: Int = 0xd // 13
        const val getLastBaselineToBottomHeight: Int = 0x52 // 82
        const val getLastCustomNonConfigurationInstance: Int = 0x49 // 73
        const val getLifecycle: Int = 0x4a // 74
        const val getLifecycleOwner: Int = 0x5 // 5
        const val getListView: Int = 0x66 // 102
        const val getLogo: Int = 0x1 // 1
        const val getLogoDescription: Int = 0xd // 13
        const val getMaxCardElevation: Int = 0x5 // 5
        const val getMenu: Int = 0xe // 14
        const val getMenuInflater: Int = 0x15 // 21
        const val getNavigationContentDescription: Int = 0xb // 11
        const val getNavigationIcon: Int = 0xc // 12
        const val getOnBackPressedDispatcher: Int = 0x4c // 76
        const val getOuterActionMenuPresenter: Int = 0xf // 15
        const val getOverflowIcon: Int = 0x12 // 18
        const val getPopupTheme: Int = 0x11 // 17
        const val getPreventCornerOverlap: Int = 0x6 // 6
        const val getRadius: Int = 0x8 // 8
        const val getResources: Int = 0x3 // 3
        const val getSavedStateRegistry: Int = 0x48 // 72
        const val getSubtitle: Int = 0x0 // 0
        const val getSubtitleTextView: Int = 0x14 // 20
        const val getSupportActionBar: Int = 0x0 // 0
        const val getSupportBackgroundTintList: Int = 0x2 // 2
        const val getSupportBackgroundTintMode: Int = 0x19 // 25
        const val getSupportCompoundDrawablesTintList: Int = 0x4e // 78
        const val getSupportCompoundDrawablesTintMode: Int = 0x51 // 81
        const val getSupportImageTintList: Int = 0x3d // 61
        const val getSupportImageTintMode: Int = 0x3c // 60
        const val getSupportParentActivityIntent: Int = 0x6 // 6
        const val getText: Int = 0x11 // 17
        const val getTextClassifier: Int = 0x1f // 31
        const val getTextMetricsParamsCompat: Int = 0x55 // 85
        const val getThemeResId: Int = 0x4a // 74
        const val getTitle: Int = 0x5 // 5
        const val getTitleMarginBottom: Int = 0x4 // 4
        const val getTitleMarginEnd: Int = 0x3 // 3
        const val getTitleMarginStart: Int = 0x1 // 1
        const val getTitleMarginTop: Int = 0x2 // 2
        const val getTitleTextView: Int = 0x6 // 6
        const val getUseCases: Int = 0x4 // 4
        const val getUseCompatPadding: Int = 0x9 // 9
        const val getVerticalMargins: Int = 0xe // 14
        const val getViewListMeasuredWidth: Int = 0x14 // 20
        const val getViewModelStore: Int = 0x4b // 75
        const val getWrapper: Int = 0xa // 10
        const val hasExpandedActionView: Int = 0x7 // 7
        const val hasOverlappingRendering: Int = 0x3b // 59
        const val hideOverflowMenu: Int = 0x9 // 9
        const val inflateMenu: Int = 0x8 // 8
        const val initDelegate: Int = 0x4 // 4
        const val initViewTreeOwners: Int = 0x40 // 64
        const val invalidateOptionsMenu: Int = 0x12 // 18
        const val isActive: Int = 0x3 // 3
        const val isBound: Int = 0x0 // 0
        const val isChildOrHidden: Int = 0x13 // 19
        const val isOverflowMenuShowPending: Int = 0xc // 12
        const val isOverflowMenuShowing: Int = 0xb // 11
        const val isTitleTruncated: Int = 0x2 // 2
        /**
         * Kotlin identifiers may begin with an underscore, so this and the next line are ordinary
         * const Ints, 0x4d (77) and 0x51 (81), with inferred types.
         */
        const val _lambdanew0androidx_activity_ComponentActivity = 0x4d // 77
        const val _lambdanew1androidx_activity_ComponentActivity = 0x51 // 81
        const val layoutChildLeft: Int = 0x10 // 16
        const val layoutChildRight: Int = 0x11 // 17
        const val measureChildCollapseMargins: Int = 0x12 // 18
        const val measureChildConstrained: Int = 0x3 // 3
        const val missCount: Int = 0x0 // 0
        const val onActivityResult: Int = 0x4f // 79
        const val onBackPressed: Int = 0x4e // 78
        const val onConfigurationChanged: Int = 0x16 // 22
        const val onContentChanged: Int = 0xf // 15
        const val onCreate: Int = 0x50 // 80
        const val onCreateDialog: Int = 0x4f // 79
        const val onCreateInputConnection: Int = 0x1e // 30
        const val onCreateSupportNavigateUpTaskStack: Int = 0xe // 14
        const val onDestroy: Int = 0x13 // 19
        const val onDragEvent: Int = 0x21 // 33
        const val onHoverEvent: Int = 0x6 // 6
        const val onKeyDown: Int = 0x68 // 104
        const val onKeyUp: Int = 0x6b // 107
        const val onLayout: Int = 0x57 // 87
        const val onMeasure: Int = 0x53 // 83
        const val onMenuItemSelected: Int = 0x11 // 17
        const val onMenuOpened: Int = 0x2 // 2
        const val onNightModeChanged: Int = 0x19 // 25
        const val onPanelClosed: Int = 0x10 // 16
        const val onPostCreate: Int = 0x1c // 28
        const val onPostResume: Int = 0x1e // 30
        const val onPrepareSupportNavigateUpTaskStack: Int = 0x1f // 31
        const val onReceiveContent: Int = 0x1d // 29
        const val onRequestPermissionsResult: Int = 0x52 // 82
        const val onRestoreInstanceState: Int = 0x3 // 3
        const val onRetainCustomNonConfigurationInstance: Int = 0x55 // 85
        const val onRetainNonConfigurationInstance: Int = 0x54 // 84
        const val onRtlPropertiesChanged: Int = 0x7 // 7
        const val onSaveInstanceState: Int = 0x53 // 83
        const val onStart: Int = 0x1d // 29
        const val onStop: Int = 0x21 // 33
        const val onSupportActionModeFinished: Int = 0x20 // 32
        const val onSupportActionModeStarted: Int = 0x22 // 34
        const val onSupportContentChanged: Int = 0x38 // 56
        const val onSupportNavigateUp: Int = 0x37 // 55
        const val onTextChanged: Int = 0x54 // 84
        const val onTextContextMenuItem: Int = 0x20 // 32
        const val onTitleChanged: Int = 0x35 // 53
        const val onTouchEvent: Int = 0x5 // 5
        const val onWindowStartingSupportActionMode: Int = 0x36 // 54
        const val openOptionsMenu: Int = 0x40 // 64
        const val peekAvailableContext: Int = 0x56 // 86
        const val performMenuItemShortcut: Int = 0x1 // 1
        const val postShowOverflowMenu: Int = 0x2 // 2
        const val putCount: Int = 0x7 // 7
        const val registerForActivityResult: Int = 0x5a // 90
        const val release: Int = 0x1 // 1
        const val remove: Int = 0x8 // 8
        const val removeChildrenForExpandedActionView: Int = 0x8 // 8
        const val removeOnContextAvailableListener: Int = 0x59 // 89
        const val reportFullyDrawn: Int = 0x57 // 87
        const val resize: Int = 0xa // 10
        const val resolveDialogTheme: Int = 0x67 // 103
        const val safeSizeOf: Int = 0x4 // 4
        const val setActionBarHideOffset: Int = 0x63 // 99
        const val setActionBarVisibilityCallback: Int = 0x66 // 102
        const val setAdapter: Int = 0x42 // 66
        const val setAllowCollapse: Int = 0x74 // 116
        const val setAllowStacking: Int = 0x67 // 103
        const val setAppSearchData: Int = 0x1 // 1
        const val setAttachListener: Int = 0x64 // 100
        const val setAutoSizeTextTypeUniformWithConfiguration: Int = 0x3 // 3
        const val setAutoSizeTextTypeUniformWithPresetSizes: Int = 0x15 // 21
        const val setAutoSizeTextTypeWithDefaults: Int = 0x0 // 0
        const val setBackgroundDrawable: Int = 0x1b // 27
        const val setBackgroundResource: Int = 0x49 // 73
        const val setBaselineAligned: Int = 0x6b // 107
        const val setBaselineAlignedChildIndex: Int = 0x68 // 104
        const val setButton: Int = 0x6d // 109
        const val setButtonDrawable: Int = 0x12 // 18
        const val setButtonPanelLayoutHint: Int = 0x6f // 111
        const val setCardBackgroundColor: Int = 0xc // 12
        const val setCardElevation: Int = 0xb // 11
        const val setCheckMarkDrawable: Int = 0x1c // 28
        const val setCheckable: Int = 0x4e // 78
        const val setChecked: Int = 0x50 // 80
        const val setCollapseContentDescription: Int = 0x4 // 4
        const val setCollapseIcon: Int = 0xa // 10
        const val setCollapsible: Int = 0x0 // 0
        const val setCompoundDrawables: Int = 0x56 // 86
        const val setCompoundDrawablesRelative: Int = 0x5a // 90
        const val setCompoundDrawablesRelativeWithIntrinsicBounds: Int = 0x5c // 92
        const val setCompoundDrawablesWithIntrinsicBounds: Int = 0x5b // 91
        const val setContentHeight: Int = 0x58 // 88
        const val setContentInsetEndWithActions: Int = 0x1 // 1
        const val setContentInsetStartWithNavigation: Int = 0xb // 11
        const val setContentInsetsAbsolute: Int = 0x9 // 9
        const val setContentInsetsRelative: Int = 0xd // 13
        const val setContentPadding: Int = 0xa // 10
        const val setContentView: Int = 0x58 // 88
        const val setController: Int = 0x7 // 7
        const val setCustomSelectionActionModeCallback: Int = 0x1 // 1
        const val setCustomTitle: Int = 0x6c // 108
        const val setCustomView: Int = 0x67 // 103
        const val setDecorPadding: Int = 0x62 // 98
        const val setDividerDrawable: Int = 0x6c // 108
        const val setDividerPadding: Int = 0x6a // 106
        const val setDropDownBackgroundResource: Int = 0x17 // 23
        const val setDropDownHorizontalOffset: Int = 0x40 // 64
        const val setDropDownVerticalOffset: Int = 0x3f // 63
        const val setDropDownWidth: Int = 0x41 // 65
        const val setExpandedActionViewsExclusive: Int = 0x11 // 17
        const val setExpandedFormat: Int = 0x56 // 86
        const val setExtendedConfig: Int = 0x32 // 50
        const val setFirstBaselineToTopHeight: Int = 0x59 // 89
        const val setForceShowIcon: Int = 0x5a // 90
        const val setGravity: Int = 0x69 // 105
        const val setGroupDividerEnabled: Int = 0x5b // 91
        const val setHasDecor: Int = 0x69 // 105
        const val setHasNonEmbeddedTabs: Int = 0x68 // 104
        const val setHideOnContentScrollEnabled: Int = 0x69 // 105
        const val setHorizontalGravity: Int = 0x71 // 113
        const val setHoverListener: Int = 0x77 // 119
        const val setIcon: Int = 0x6e // 110
        const val setIconAttribute: Int = 0x70 // 112
        const val setIconifiedByDefault: Int = 0x0 // 0
        const val setImageBitmap: Int = 0x36 // 54
        const val setImageDrawable: Int = 0x23 // 35
        const val setImageResource: Int = 0x37 // 55
        const val setImageURI: Int = 0x38 // 56
        const val setImeOptions: Int = 0x7a // 122
        const val setImplementationMode: Int = 0x3 // 3
        const val setInflatedId: Int = 0x1e // 30
        const val setInputType: Int = 0x6 // 6
        const val setItemInvoker: Int = 0x51 // 81
        const val setLastBaselineToBottomHeight: Int = 0x58 // 88
        const val setLayoutInflater: Int = 0x21 // 33
        const val setLayoutResource: Int = 0x25 // 37
        const val setLineHeight: Int = 0x60 // 96
        const val setLogo: Int = 0x6a // 106
        const val setLogoDescription: Int = 0x11 // 17
        const val setMaxCardElevation: Int = 0xd // 13
        const val setMaxWidth: Int = 0x3 // 3
        const val setMeasureWithLargestChildEnabled: Int = 0x70 // 112
        const val setMenu: Int = 0xf // 15
        const val setMenuCallbacks: Int = 0x15 // 21
        const val setMessage: Int = 0x1 // 1
        const val setMinimumHeight: Int = 0x10 // 16
        const val setMinimumWidth: Int = 0xf // 15
        const val setNavigationContentDescription: Int = 0xf // 15
        const val setNavigationIcon: Int = 0x10 // 16
        const val setNavigationOnClickListener: Int = 0xc // 12
        const val setNegativeButton: Int = 0x1a // 26
        const val setOnCloseListener: Int = 0x2 // 2
        const val setOnFitSystemWindowsListener: Int = 0x63 // 99
        const val setOnInflateListener: Int = 0x1f // 31
        const val setOnMenuItemClickListener: Int = 0x10 // 16
        const val setOnQueryTextFocusChangeListener: Int = 0x5 // 5
        const val setOnQueryTextListener: Int = 0x4 // 4
        const val setOnSuggestionListener: Int = 0xa // 10
        const val setOrientation: Int = 0x6f // 111
        const val setOverflowIcon: Int = 0x13 // 19
        const val setOverflowReserved: Int = 0x4 // 4
        const val setOverlayMode: Int = 0x14 // 20
        const val setPadding: Int = 0x52 // 82
        const val setPaddingRelative: Int = 0xe // 14
        const val setPopupBackgroundDrawable: Int = 0x43 // 67
        const val setPopupBackgroundResource: Int = 0x46 // 70
        const val setPopupCallback: Int = 0x54 // 84
        const val setPopupTheme: Int = 0x1a // 26
        const val setPositiveButton: Int = 0xd // 13
        const val setPrecomputedText: Int = 0x61 // 97
        const val setPresenter: Int = 0xd // 13
        const val setPreventCornerOverlap: Int = 0x11 // 17
        const val setPrimaryBackground: Int = 0x60 // 96
        const val setPrompt: Int = 0x45 // 69
        const val setQuery: Int = 0x8 // 8
        const val setQueryHint: Int = 0x9 // 9
        const val setQueryRefinementEnabled: Int = 0x7 // 7
        const val setRadius: Int = 0x12 // 18
        const val setScaleType: Int = 0x5 // 5
        const val setSearchableInfo: Int = 0x8 // 8
        const val setSelected: Int = 0x78 // 120
        const val setSelector: Int = 0x65 // 101
        const val setShortcut: Int = 0x59 // 89
        const val setShowDividers: Int = 0x73 // 115
        const val setShowText: Int = 0x6 // 6
        const val setShowingForActionMode: Int = 0x1c // 28
        const val setSplitBackground: Int = 0x61 // 97
        const val setSplitTrack: Int = 0x5 // 5
        const val setStackedBackground: Int = 0x5d // 93
        const val setSubmitButtonEnabled: Int = 0x9 // 9
        const val setSubtitle: Int = 0x65 // 101
        const val setSubtitleTextAppearance: Int = 0x18 // 24
        const val setSubtitleTextColor: Int = 0x15 // 21
        const val setSuggestionsAdapter: Int = 0x7 // 7
        const val setSupportActionBar: Int = 0x39 // 57
        const val setSupportAllCaps: Int = 0x14 // 20
        const val setSupportBackgroundTintList: Int = 0x18 // 24
        const val setSupportBackgroundTintMode: Int = 0x8 // 8
        const val setSupportButtonTintList: Int = 0x13 // 19
        const val setSupportButtonTintMode: Int = 0x16 // 22
        const val setSupportCompoundDrawablesTintList: Int = 0x6 // 6
        const val setSupportCompoundDrawablesTintMode: Int = 0xf // 15
        const val setSupportImageTintList: Int = 0x3e // 62
        const val setSupportImageTintMode: Int = 0x3a // 58
        const val setSupportProgress: Int = 0x3a // 58
        const val setSupportProgressBarIndeterminate: Int = 0x3f // 63
        const val setSupportProgressBarIndeterminateVisibility: Int = 0x3b // 59
        const val setSupportProgressBarVisibility: Int = 0x45 // 69
        const val setSwitchMinWidth: Int = 0x2 // 2
        const val setSwitchPadding: Int = 0x1 // 1
        const val setSwitchTextAppearance: Int = 0x3 // 3
        const val setSwitchTypeface: Int = 0xe // 14
        const val setTabContainer: Int = 0x5f // 95
        const val setTabSelected: Int = 0x75 // 117
        const val setTextAppearance: Int = 0x5 // 5
        const val setTextClassifier: Int = 0x39 // 57
        const val setTextFuture: Int = 0x5e // 94
        const val setTextMetricsParamsCompat: Int = 0x5d // 93
        const val setTextOff: Int = 0xa // 10
        const val setTextOn: Int = 0x4 // 4
        const val setTextSize: Int = 0xe // 14
        const val setTheme: Int = 0x44 // 68
        const val setThreshold: Int = 0xb // 11
        const val setThumbDrawable: Int = 0xd // 13
        const val setThumbResource: Int = 0xc // 12
        const val setThumbTextPadding: Int = 0x12 // 18
        const val setThumbTintMode: Int = 0xf // 15
        const val setTitle: Int = 0x71 // 113
        const val setTitleMargin: Int = 0x17 // 23
        const val setTitleMarginBottom: Int = 0x12 // 18
        const val setTitleMarginEnd: Int = 0x16 // 22
        const val setTitleMarginStart: Int = 0x1b // 27
        const val setTitleMarginTop: Int = 0x1d // 29
        const val setTitleOptional: Int = 0x64 // 100
        const val setTitleTextAppearance: Int = 0x19 // 25
        const val setTitleTextColor: Int = 0x1c // 28
        const val setTrackDrawable: Int = 0x11 // 17
        const val setTrackResource: Int = 0x0 // 0
        const val setTrackTintList: Int = 0x3 // 3
        const val setTrackTintMode: Int = 0x7 // 7
        const val setTransitioning: Int = 0x5e // 94
        const val setTypeface: Int = 0x5f // 95
        const val setUiOptions: Int = 0x16 // 22
        const val setUseCompatPadding: Int = 0x0 // 0
        const val setVerticalGravity: Int = 0x6e // 110
        const val setView: Int = 0x0 // 0
        const val setVisibility: Int = 0x57 // 87
        const val setWeightSum: Int = 0x76 // 118
        const val setWindowCallback: Int = 0x17 // 23
        const val setWindowTitle: Int = 0x18 // 24
        const val setupDialog: Int = 0x4d // 77
        const val shouldCollapse: Int = 0x1 // 1
        const val showOverflowMenu: Int = 0x1a // 26
        const val size: Int = 0x6 // 6
        const val sizeOf: Int = 0x5 // 5
        const val snapshot: Int = 0x4 // 4
        const val startActivityForResult: Int = 0x5b // 91
        const val startIntentSenderForResult: Int = 0x5f // 95
        const val startSupportActionMode: Int = 0x41 // 65
        const val superDispatchKeyEvent: Int = 0x4c // 76
        const val supportInvalidateOptionsMenu: Int = 0x42 // 66
        const val supportNavigateUpTo: Int = 0x43 // 67
        const val supportRequestWindowFeature: Int = 0x48 // 72
        const val supportShouldUpRecreateTask: Int = 0x47 // 71
        const val suspend: Int = 0x2 // 2
        const val toString: Int = 0x1 // 1
        const val trimToSize: Int = 0x2 // 2
        const val unbind: Int = 0x0 // 0
        const val unbindAll: Int = 0x1 // 1
        const val unsuspend: Int = 0x6 // 6
        const val valueOf: Int = 0x27 // 39
        const val values: Int = 0x26 // 38
        const val write: Int = 0x11 // 17

        @JvmField
        val IconCompatParcelizer: IntArray = intArrayOf(
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 
            16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 
            16843702, 16843770, 16843840, 2130968633, 2130968634, 2130968670, 
            2130968671, 2130968672, 2130968739, 2130968831, 2130968832,
            2130968921, 2130969002, 2130969003, 2130969004, 2130969005, 
            2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 
            2130969011, 2130969012, 2130969013, 2130969014, 2130969016, 
            2130969017, 2130969018, 2130969019, 2130969020, 2130969157,
            2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 
            2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 
            2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 
            2130969173, 2130969174, 2130969175, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
            2130969183, 2130969184, 2130969185, 2130969186, 2130969187,
            2130969188, 2130969189, 2130969190, 2130969191, 2130969192,
            2130969193, 2130969194, 2130969195, 2130969196, 2130969197,
            2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969204, 2130969205, 2130969209, 2130969210, 2130969211,
            2130969212, 2130969213, 2130969214, 2130969215, 2130969219,
            2130969232, 2130969324, 2130969325, 2130969373, 2130969381,
            2130969389, 2130969705, 2130969706, 2130969707, 2130970002,
            2130970004, 2130970006, 2130970028
        )

        /**
         * Shares its name with the Int ResourceIds.read. It contains 2130968828, which is also the
         * single element of VectorConvertersKtDpOffsetToVector2.
         */
        @JvmField
        val read: IntArray = intArrayOf(
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 
            16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 
            16844092, 2130968670, 2130968671, 2130968672, 2130968739, 
            2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 
            2130968828, 2130968831, 2130968832, 2130969002, 2130969003, 
            2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 
            2130969009, 2130969010, 2130969011, 2130969012, 2130969013,
            2130969014, 2130969016, 2130969017, 2130969018, 2130969019,
            2130969020, 2130969145, 2130969157, 2130969158, 2130969159,
            2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
            2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
            2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
            2130969175, 2130969176, 2130969177, 2130969178, 2130969179,
            2130969180, 2130969181, 2130969182, 2130969183, 2130969184,
            2130969185, 2130969186, 2130969187, 2130969188, 2130969189,
            2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
            2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969204, 2130969205,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
            2130969214, 2130969215, 2130969219, 2130969224, 2130969232
        )

        /**
         * Two elements, so any index used with it must be 0 or 1.
         */
        @JvmField
        val create: IntArray = intArrayOf(2130968834, 2130969385)

        /**
         * Close to IconCompatParcelizer but not equal. It lacks 2130968832, which
         * IconCompatParcelizer lists right after 2130968831, and it has 2130969326, which
         * IconCompatParcelizer does not.
         */
        @JvmField
        val getContext: IntArray = intArrayOf(
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 
            16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
            16843702, 16843770, 16843840, 2130968633, 2130968634, 2130968670,
            2130968671, 2130968672, 2130968739, 2130968831, 2130968921, 
            2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 
            2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 
            2130969012, 2130969013, 2130969014, 2130969016, 2130969017, 
            2130969018, 2130969019, 2130969020, 2130969157, 2130969158, 
            2130969159, 2130969163, 2130969167, 2130969168, 2130969169, 
            2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 
            2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 
            2130969182, 2130969183, 2130969186, 2130969191, 2130969192, 
            2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 
            2130969200, 2130969201, 2130969202, 2130969204, 2130969205, 
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 
            2130969214, 2130969215, 2130969219, 2130969232, 2130969324, 
            2130969325, 2130969326, 2130969373, 2130969381, 2130969389, 
            2130969705, 2130969706, 2130969707, 2130970002, 2130970004, 
            2130970006, 2130970028
        )

        /**
         * Matches IconCompatParcelizer up to 16843072, then inserts 16843189 and 16843190 before
         * going on. Later it skips 2130969175 and 2130969198, so positions past those points
         * differ from the similar tables.
         */
        @JvmField
        val setMenuPrepared: IntArray = intArrayOf(
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
            16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 
            16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 
            16843560, 16843701, 16843702, 16843770, 16843840, 2130968633,
            2130968634, 2130968670, 2130968671, 2130968672, 2130968739, 
            2130968827, 2130968831, 2130968832, 2130968899, 2130968921,
            2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 
            2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 
            2130969012, 2130969013, 2130969014, 2130969016, 2130969017, 
            2130969018, 2130969019, 2130969020, 2130969157, 2130969158, 
            2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 
            2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 
            2130969174, 2130969176, 2130969177, 2130969178, 2130969179, 
            2130969180, 2130969181, 2130969182, 2130969183, 2130969184,
            2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 
            2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 
            2130969195, 2130969196, 2130969197, 2130969199, 2130969200, 
            2130969201, 2130969202, 2130969204, 2130969205, 2130969209, 
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
            2130969215, 2130969219, 2130969232, 2130969324, 2130969325, 
            2130969373, 2130969381, 2130969389, 2130969707, 2130970004, 
            2130970006
        )

        /**
         * Eleven values, so valid positions run from 0 to 10.
         */
        @JvmField
        val setIconified: IntArray = intArrayOf(
            2130968643, 2130968874, 2130968875, 2130968876, 2130968877,
            2130968878, 2130968879, 2130968881, 2130968882, 2130968883, 
            2130969298
        )

        /**
         * Nineteen values. It opens with the contiguous 16843551 to 16843560 run, which put also
         * uses from 16843552 on.
         */
        @JvmField
        val setOnSearchClickListener: IntArray = intArrayOf(
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 
            16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 
            2130968873, 2130969043, 2130969324, 2130969326, 2130970002, 
            2130970004, 2130970006
        )

        /**
         * Twenty-one values. The first sixteen are identical to getCollapseContentDescription, and
         * the last five are that table's last five moved up by one: 2130970038 to 2130970042
         * instead of 2130970037 to 2130970041.
         */
        @JvmField
        val setThumbTintList: IntArray = intArrayOf(
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968873, 2130969043,
            2130969324, 2130969326, 2130970004, 2130970006, 2130970038,
            2130970039, 2130970040, 2130970041, 2130970042
        )

        /**
         * Twelve values. It starts with 2130968873, which also appears in
         * setOnSearchClickListener, setThumbTintList and getCollapseContentDescription.
         */
        @JvmField
        val shouldLayout: IntArray = intArrayOf(
            2130968873, 2130968921, 2130969043, 2130969136, 2130969326,
            2130969373, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969810, 2130970004
        )

        /**
         * Twenty-one values that match setThumbTintList in the first sixteen positions. Index 16
         * here holds 2130970037, which setThumbTintList does not contain.
         */
        @JvmField
        val getCollapseContentDescription: IntArray = intArrayOf(
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968873, 2130969043,
            2130969324, 2130969326, 2130970004, 2130970006, 2130970037,
            2130970038, 2130970039, 2130970040, 2130970041
        )

        /**
         * Thirteen values, so positions run from 0 to 12. It holds 2130969346 and 2130969347,
         * which fall between the two values of DeferrableSurfaceSurfaceUnavailableException.
         */
        @JvmField
        val getPopupContext: IntArray = intArrayOf(
            2130969043, 2130969326, 2130969327, 2130969328, 2130969344,
            2130969346, 2130969347, 2130970008, 2130970009, 2130970010,
            2130970025, 2130970026, 2130970027
        )

        /**
         * Its run from 2130969157 skips 2130969191, so a value's position here differs from its
         * position in tables that keep that value.
         */
        @JvmField
        val onDetachedFromWindow: IntArray = intArrayOf(
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843701, 16843702, 2130968670, 2130968671, 2130968672,
            2130968739, 2130968831, 2130968832, 2130969157, 2130969158,
            2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168,
            2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
            2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
            2130969179, 2130969180, 2130969181, 2130969182, 2130969183,
            2130969184, 2130969185, 2130969186, 2130969187, 2130969188,
            2130969189, 2130969190, 2130969192, 2130969193, 2130969194,
            2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969204, 2130969205,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213,
            2130969214, 2130969215, 2130969219, 2130969232, 2130969290,
            2130969295, 2130969301, 2130969305
        )

        /**
         * Ten values, so indices must stay below 10.
         */
        @JvmField
        val DeferrableSurfaceSurfaceClosedException: IntArray = intArrayOf(
            2130968633, 2130968634, 2130968921, 2130969323, 2130969325,
            2130969373, 2130969705, 2130969706, 2130969707, 2130970004
        )

        /**
         * Two values, 2130969345 and 2130969348. The two values between them are held by
         * getPopupContext.
         */
        @JvmField
        val DeferrableSurfaceSurfaceUnavailableException: IntArray = intArrayOf(
            2130969345, 2130969348
        )

        /**
         * Six values, so indices 0 to 5.
         */
        @JvmField
        val LifecycleCamera: IntArray = intArrayOf(
            2130968638, 2130968872, 2130969145, 2130969313, 2130969324,
            2130969791
        )

        /**
         * Two values. 2130969146 also appears in ColorVectorConverterKtColorToVector11.
         */
        @JvmField
        val bind: IntArray = intArrayOf(2130968890, 2130969146)

        /**
         * Two values, so only indices 0 and 1 are in range.
         */
        @JvmField
        val PreviewViewImplementationMode: IntArray = intArrayOf(
            2130968781, 2130969897
        )

        /**
         * Nineteen values, including a contiguous run from 2130969821 to 2130969825 and another
         * from 2130969989 to 2130969991.
         */
        @JvmField
        val getContentPaddingLeft: IntArray = intArrayOf(
            2130968644, 2130968918, 2130968919, 2130968920, 2130969235,
            2130969286, 2130969294, 2130969329, 2130969338, 2130969350,
            2130969743, 2130969821, 2130969822, 2130969823, 2130969824,
            2130969825, 2130969989, 2130969990, 2130969991
        )

        /**
         * Five values that run across both number ranges, from 16842972 to 2130970028.
         */
        @JvmField
        val entryRemoved: IntArray = intArrayOf(
            16842972, 16843551, 2130969191, 2130969324, 2130970028
        )

        /**
         * Two values. 16842960 also opens ColorVectorConverterKtColorToVector11 and
         * SuspendAnimationKtanimate4, and 2130968833 opens MutatorMutexmutate2.
         */
        @JvmField
        val hitCount: IntArray = intArrayOf(16842960, 2130968833)

        /**
         * A single element, so only index 0 is in range.
         */
        @JvmField
        val maxSize: IntArray = intArrayOf(2130968893)

        /**
         * Twelve values: the contiguous run from 16843552 to 16843560, followed by three more.
         */
        @JvmField
        val put: IntArray = intArrayOf(
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 
            16843558, 16843559, 16843560, 16843770, 16843840, 2130970002
        )

        /**
         * Eleven values, from 16842960 up to 2130970005.
         */
        @JvmField
        val ColorVectorConverterKtColorToVector11: IntArray = intArrayOf(
            16842960, 2130968651, 2130968829, 2130968830, 2130968936, 
            2130969146, 2130969322, 2130969373, 2130969828, 2130970003, 
            2130970005
        )

        /**
         * Five values, of which the last four run consecutively from 2130969722 to 2130969725.
         */
        @JvmField
        val MutatorMutexmutate2: IntArray = intArrayOf(
            2130968833, 2130969722, 2130969723, 2130969724, 2130969725
        )

        /**
         * Fifteen values, of which the first three are 16842960, 2130968576 and 2130968577.
         */
        @JvmField
        val SuspendAnimationKtanimate4: IntArray = intArrayOf(
            16842960, 2130968576, 2130968577, 2130968780, 2130968936, 
            2130969085, 2130969086, 2130969322, 2130969326, 2130969349, 
            2130969373, 2130969774, 2130970003, 2130970014, 2130970024
        )

        /**
         * A single element, and the same value also appears in read.
         */
        @JvmField
        val VectorConvertersKtDpOffsetToVector2: IntArray = intArrayOf(2130968828)
    }
}
