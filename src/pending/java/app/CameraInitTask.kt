/*
 * Runs one attempt at bringing up a CameraX instance and reports the outcome through a future
 * completer. It stores a context, then builds the camera factory, surface manager and use-case
 * config factory in that order from the instance's config options, since the surface manager needs
 * the factory's camera manager and ids. It then hands the factory to the executor and camera
 * repository and, on devices with the validation quirk, checks that expected cameras exist. A
 * failure either schedules another attempt or settles the future. The companion holds a composable
 * dropdown menu that tracks per-parameter change bits, keeps an open/close transition and shows
 * its content in a positioned popup.
 */
package app

import android.content.Context
import android.os.SystemClock
import androidx.camera.core.CameraX
import androidx.camera.core.impl.CameraValidator
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor

class CameraInitTask(@JvmField val camera: CameraX, @JvmField val context: Context, @JvmField val executor: Executor, @JvmField val completer: CallbackToFutureAdapter.Completer<Void?>, @JvmField val startTime: Long) : Runnable {
	override fun run() {
		val cameraX = camera
		val initContext = context
		val initExecutor = executor
		val initCompleter = completer
		val started = startTime
		val failure: Exception = try {
			// Stores the context CameraX derives from initContext, falling back to the application
			// context when that yields null; every later factory call receives this stored value.
			cameraX.AudioAttributesCompatParcelizer = CameraX.AudioAttributesCompatParcelizer(initContext)
			if (cameraX.AudioAttributesCompatParcelizer == null) {
				cameraX.AudioAttributesCompatParcelizer = initContext.applicationContext
			}
			// Each missing provider throws an InitializationException, which the catch below
			// routes into the retry or failure path instead of completing the future.
			val factoryProvider = cameraX.AudioAttributesImplBaseParcelizer.options.retrieve(CameraSetupConfig.CAMERA_FACTORY_PROVIDER, null)
			if (factoryProvider == null) {
				throw androidx.camera.core.InitializationException(IllegalArgumentException("Invalid app configuration provided. Missing CameraFactory."))
			}
			val cameraExecutor = cameraX.read
			val schedulerHandler = cameraX.RatingCompat
			// The factory gets the instance's executor and handler wrapped together, plus the
			// optional camera limiter, which may be null.
			val threadSetup = CameraThreadSetup(cameraExecutor, schedulerHandler)
			val availableCameras = cameraX.AudioAttributesImplBaseParcelizer.options.retrieve(CameraSetupConfig.AVAILABLE_CAMERAS_LIMITER, null)
			cameraX.IconCompatParcelizer = factoryProvider.create(cameraX.AudioAttributesCompatParcelizer, threadSetup, availableCameras)
			val surfaceManagerProvider = cameraX.AudioAttributesImplBaseParcelizer.options.retrieve(CameraSetupConfig.SURFACE_MANAGER_PROVIDER, null)
			if (surfaceManagerProvider == null) {
				throw androidx.camera.core.InitializationException(IllegalArgumentException("Invalid app configuration provided. Missing CameraDeviceSurfaceManager."))
			}
			cameraX.`MediaBrowserCompat$SearchResultReceiver` = surfaceManagerProvider.create(cameraX.AudioAttributesCompatParcelizer, cameraX.IconCompatParcelizer.cameraManager(), cameraX.IconCompatParcelizer.availableCameraIds())
			val configFactoryProvider = cameraX.AudioAttributesImplBaseParcelizer.options.retrieve(CameraSetupConfig.USE_CASE_CONFIG_FACTORY_PROVIDER, null)
			if (configFactoryProvider == null) {
				throw androidx.camera.core.InitializationException(IllegalArgumentException("Invalid app configuration provided. Missing UseCaseConfigFactory."))
			}
			cameraX.`MediaBrowserCompat$CustomActionResultReceiver` = configFactoryProvider.newInstance(cameraX.AudioAttributesCompatParcelizer)
			// Only a CameraTaskExecutor is told about the factory; other executors are left as
			// they are.
			if (initExecutor is CameraTaskExecutor) {
				initExecutor.initialize(cameraX.IconCompatParcelizer)
			}
			cameraX.AudioAttributesImplApi26Parcelizer.initialize(cameraX.IconCompatParcelizer)
			// On affected devices, make sure the expected back/front cameras are really present
			if (DeviceQuirkLookup.find(CameraValidationQuirk::class.java) != null) {
				run {
					val quirkContext = cameraX.AudioAttributesCompatParcelizer
					val repository = cameraX.AudioAttributesImplApi26Parcelizer
					// With a limiter, validation is skipped when it reports no lens facing or
					// throws IllegalStateException; without one, both back and front are checked.
					val lensFacing: Number? = if (availableCameras != null) {
						try {
							availableCameras.lensFacing() ?: return@run
						} catch (e: IllegalStateException) {
							return@run
						}
					} else {
						null
					}
					val packageManager = quirkContext.packageManager
					try {
						// Lens facing 1 checks the back camera and 0 the front, each only when the
						// package manager reports the matching feature; for example, a limiter
						// returning 0 on a device with both features checks only the front camera.
						if (packageManager.hasSystemFeature("android.hardware.camera")
							&& (availableCameras == null || lensFacing!!.toInt() == 1)) {
							LensSelector.backCamera.select(repository.cameras()).iterator().next()
						}
						if (packageManager.hasSystemFeature("android.hardware.camera.front")
							&& (availableCameras == null || lensFacing!!.toInt() == 0)) {
							LensSelector.frontCamera.select(repository.cameras()).iterator().next()
						}
					} catch (e: IllegalArgumentException) {
						repository.cameras()
						// An IllegalArgumentException from either selection becomes
						// CameraIdListIncorrectException, which the handling below treats
						// differently from other failures.
						throw CameraValidator.CameraIdListIncorrectException("Expected camera missing from device.", e)
					}
				}
			}
			// Reached only when every step succeeded; the future completes with null and the
			// method returns before the retry logic.
			cameraX.write()
			initCompleter.set(null)
			return
		} catch (e: CameraValidator.CameraIdListIncorrectException) {
			e
		} catch (e: androidx.camera.core.InitializationException) {
			e
		} catch (e: RuntimeException) {
			e
		}
		// Retry shortly while still within 2.5 s of the first attempt
		if (SystemClock.elapsedRealtime() - started < 2500L) {
			SystemClock.elapsedRealtime()
			// Example: started at 1000 ms and failing at 3000 ms gives 2000 < 2500, so
			// CameraInitRetry is posted on the instance's handler with a 500 ms delay and the
			// completer stays open; failing at 3600 ms gives 2600 and falls through to the final
			// outcome.
			DelayedPost.postDelayed(cameraX.RatingCompat, CameraInitRetry(cameraX, initExecutor, started, initCompleter), "retry_token", 500L)
			return
		}
		synchronized(cameraX.`MediaBrowserCompat$ItemReceiver`) {
			// Once the retry window has passed, the state is set to INITIALIZED under the
			// instance's lock before the completer is settled.
			cameraX.AudioAttributesImplApi21Parcelizer_2 = CameraX.InternalInitState.INITIALIZED
		}
		if (failure is CameraValidator.CameraIdListIncorrectException) {
			// A missing expected camera still completes the future normally, with null, unlike the
			// two error branches below.
			initCompleter.set(null)
			return
		}
		if (failure is androidx.camera.core.InitializationException) {
			initCompleter.setException(failure)
			return
		}
		// Any other RuntimeException is wrapped, so both error branches hand the future an
		// InitializationException.
		initCompleter.setException(androidx.camera.core.InitializationException(failure))
	}

	companion object {
		@JvmStatic
		fun dropdownMenu(expanded: Boolean, onDismissRequest: () -> Unit, modifier: UiModifier?, offset: Long, properties: PopupOptions?, content: (MenuColumnScope, UiComposer, Int) -> Unit, parentComposer: UiComposer, changed: Int, defaults: Int) {
			var dirty = changed
			val composer = parentComposer.startRestartGroup(-803033813)
			// "dirty" collects per-parameter change bits; "defaults" marks parameters left at their default
			if ((defaults and 1) != 0) {
				// Each parameter owns a three-bit slot (0xe, 0x70, 0x380, 0x1c00, 0xe000,
				// 0x70000); a defaulted one gets 6 in its slot, otherwise, if the caller left the
				// slot empty, composer.changed picks 4 for a new value or 2 for an equal one,
				// scaled to the slot.
				dirty = changed or 6
			} else if ((changed and 0xe) == 0) {
				dirty = (if (composer.changed(expanded)) 4 else 2) or changed
			}
			if ((defaults and 2) != 0) {
				dirty = dirty or 0x30
			} else if ((changed and 0x70) == 0) {
				dirty = dirty or (if (composer.changed(onDismissRequest)) 32 else 16)
			}
			val modifierDefault = defaults and 4
			var menuModifier: UiModifier?
			if (modifierDefault != 0) {
				dirty = dirty or 0x180
				menuModifier = modifier
			} else if ((changed and 0x380) == 0) {
				menuModifier = modifier
				dirty = dirty or (if (composer.changed(modifier)) 256 else 128)
			} else {
				menuModifier = modifier
			}
			val offsetDefault = defaults and 8
			if (offsetDefault != 0) {
				dirty = dirty or 0xc00
			} else if ((changed and 0x1c00) == 0) {
				dirty = dirty or (if (composer.changed(offset)) 2048 else 1024)
			}
			var menuProperties: PopupOptions?
			if ((0xe000 and changed) == 0) {
				val propertiesBits: Int
				// A defaulted properties value still gets the unchanged value 8192 here, and its
				// slot is cleared again once the default is substituted.
				if ((defaults and 0x10) == 0) {
					menuProperties = properties
					if (composer.changed(properties)) {
						propertiesBits = 16384
					} else {
						propertiesBits = 8192
					}
				} else {
					menuProperties = properties
					propertiesBits = 8192
				}
				dirty = dirty or propertiesBits
			} else {
				menuProperties = properties
			}
			if ((defaults and 0x20) != 0) {
				dirty = dirty or 196608
			} else if ((0x70000 and changed) == 0) {
				dirty = dirty or (if (composer.changed(content)) 131072 else 65536)
			}
			var menuOffset = offset
			// Nothing changed: reuse the previous composition
			if (((0x5b6db and dirty) xor 0x12492) == 0 && composer.isSkipping()) {
				// Skipping needs the masked dirty to equal 0x12492, which is
				// 2|16|128|1024|8192|65536, the unchanged value in all six slots.
				composer.skipToGroupEnd()
			} else {
				// Bit 0 of changed is set by the restart lambda at the end; when defaults are
				// still valid, the previously resolved defaults are reused rather than recomputed.
				if ((changed and 1) != 0 && !composer.isDefaultsInvalid()) {
					composer.skipCurrentGroup()
					dirty = if ((defaults and 0x10) != 0) dirty and 0xe000.inv() else dirty
				} else {
					composer.startDefaults()
					menuModifier = if (modifierDefault != 0) UiModifier.Default as UiModifier else menuModifier
					if (offsetDefault != 0) {
						val offsetX = DpUnits.dp(0.0f)
						val offsetY = DpUnits.dp(0.0f)
						// Two zero dp floats are packed as x in the upper 32 bits and y in the
						// lower 32, giving a zero offset.
						menuOffset = DpOffsets.fromPacked((offsetX.toBits().toLong() shl 32) or (offsetY.toBits().toLong() and 0xffffffffL))
					}
					if ((defaults and 0x10) != 0) {
						menuProperties = PopupOptions(true, false, false, null, false, false, 62)
						dirty = dirty and 0xe000.inv()
					}
					composer.endDefaults()
				}
				composer.startReplaceableGroup(-3687241)
				// Created once and kept across recompositions; each pass only moves its target to
				// expanded.
				var transitionSlot = composer.rememberedValue()
				if (transitionSlot === UiComposer.Companion.empty()) {
					transitionSlot = TransitionStateHolder(false)
					composer.updateRememberedValue(transitionSlot)
				}
				composer.endReplaceableGroup()
				val transitionState = transitionSlot as TransitionStateHolder<Boolean>
				transitionState.targetState.update(expanded)
				// Nothing is shown only when both current and target states are false, so a menu
				// whose target turned false stays composed until its current state also reaches
				// false.
				if (!((transitionState.currentState as ObservedState).currentValue() as Boolean)
					&& !((transitionState.targetState as ObservedState).currentValue() as Boolean)) {
					composer.startReplaceableGroup(-803032564)
					composer.endReplaceableGroup()
				} else {
					composer.startReplaceableGroup(-803033359)
					composer.startReplaceableGroup(-3687241)
					var originSlot = composer.rememberedValue()
					if (originSlot === UiComposer.Companion.empty()) {
						// The transform origin starts at zero and is overwritten by the
						// positioning callback.
						originSlot = StateFactory.mutableStateOf(PixelOffset.box(PixelOffset.zero()))
						composer.updateRememberedValue(originSlot)
					}
					composer.endReplaceableGroup()
					val transformOriginState = originSlot as MutableValue<PixelOffset>
					val density = composer.consume(CompositionLocals.localDensity() as CompositionKey) as ScreenDensity
					composer.startReplaceableGroup(-3686930)
					val originChanged = composer.changed(transformOriginState)
					var positionCallback = composer.rememberedValue()
					// The callback is rebuilt only when the origin state object changes, so
					// otherwise the popup receives the same lambda on every pass.
					if (originChanged || positionCallback === UiComposer.Companion.empty()) {
						positionCallback = { parentBounds: PixelBounds, menuBounds: PixelBounds ->
							transformOriginState.update(PixelOffset.box(MenuSupport.transformOrigin(parentBounds, menuBounds)))
						}
						composer.updateRememberedValue(positionCallback)
					}
					composer.endReplaceableGroup()
					val onPositionCalculated = positionCallback as (PixelBounds, PixelBounds) -> Unit
					val positionProvider = MenuPositionProvider(menuOffset, density, onPositionCalculated, 0.toByte()) as PopupPlacement
					val contentModifier = menuModifier
					val contentDirty = dirty
					// Popup flags come from dirty: onDismissRequest keeps its 0x70 slot, the
					// properties slot 0xe000 shifted right by 6 lands in 0x380, and 0xc00 fills
					// the fourth slot with the same pattern written for a defaulted offset.
					PopupHost.popup(positionProvider, onDismissRequest, menuProperties,
						ComposableLambdas.composableLambda(composer, -819891005, { innerComposer: UiComposer, innerChanged: Int ->
							if (((innerChanged and 0xb) xor 2) == 0 && innerComposer.isSkipping()) {
								innerComposer.skipToGroupEnd()
							} else {
								// The modifier keeps its 0x380 slot, 0x30 fills the second slot,
								// and the content slot 0x70000 shifted right by 6 becomes 0x1c00.
								MenuSupport.menuContent(transitionState, transformOriginState, contentModifier, content, innerComposer,
									(contentDirty and 0x380) or 0x30 or ((contentDirty shr 6) and 0x1c00), 0)
							}
						}) as (UiComposer, Int) -> Unit,
						composer, (dirty and 0x70) or 0xc00 or ((dirty shr 6) and 0x380), 0)
					composer.endReplaceableGroup()
				}
			}
			val scope = composer.endRestartGroup()
			// A null scope means there is nothing to register; otherwise the scope re-invokes this
			// function with bit 0 set and the already resolved modifier, offset and properties, so
			// the restart takes the path that skips default resolution.
			if (scope != null) {
				val restartModifier = menuModifier
				val restartOffset = menuOffset
				val restartProperties = menuProperties
				scope.updateScope { nextComposer: UiComposer, _: Int ->
					dropdownMenu(expanded, onDismissRequest, restartModifier, restartOffset, restartProperties, content, nextComposer, changed or 1, defaults)
				}
			}
		}
	}
}
