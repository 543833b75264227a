/*
 * Resolves whether crash data collection is enabled and exposes a task that completes when it is,
 * along with coroutine timeout helpers. The constructor looks for an explicit flag in shared
 * preferences first and then in manifest meta-data, and stores what it finds as an override. When
 * neither holds a value, isCollectionEnabled falls back to the app's data collection storage.
 * initSource is completed only if collection is enabled during construction, so otherwise initTask
 * stays pending. runWithTimeout throws on timeout, while runWithTimeoutOrNull returns null for its
 * own timeout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package o

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CommonUtils
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Decides whether Crashlytics data collection is enabled, from the shared preferences, the manifest
 * or the app's default, and holds the timeout helpers for coroutines.
 */
class CollectionEnabledGate(
    private val app: FirebaseApp
) {
    private val lock = Any()
    private var initSource = TaskCompletionSource<Void>()
    /**
     * Set to true only when the value came from the manifest; it is false for preferences or when
     * no value was found.
     */
    private var defaultOverridden = false
    val publicInitSource: TaskCompletionSource<Void> = TaskCompletionSource()

    private val prefs: SharedPreferences

    /**
     * Null means no explicit setting was found, so every isCollectionEnabled call reads the app's
     * storage instead.
     */
    private var enabledOverride: Boolean? = null

    init {
        Preconditions.checkState(!app.deleted.get(), "FirebaseApp was deleted")
        val context = app.applicationContext
        prefs = CommonUtils.AudioAttributesImplApi26Parcelizer(context)

        // Preferences take priority: if the key exists, the manifest is never read.
        val fromPrefs: Boolean? =
            if (prefs.contains("firebase_crashlytics_collection_enabled")) {
                defaultOverridden = false
                prefs.getBoolean("firebase_crashlytics_collection_enabled", true)
            } else {
                null
            }

        val initial: Boolean? =
            fromPrefs ?: run {
                val manifestValue = readManifestFlag(context)
                if (manifestValue == null) {
                    defaultOverridden = false
                    null
                } else {
                    defaultOverridden = true
                    // manifestValue is non-null here, so this comparison just turns it into a
                    // plain Boolean.
                    manifestValue == true
                }
            }

        enabledOverride = initial

        // trySetResult leaves an already completed source untouched, and initTask reads the source
        // under the same lock.
        synchronized(lock) {
            if (isCollectionEnabled()) {
                initSource.trySetResult(null)
            }
        }
    }

    /**
     * This synchronizes on the instance, which is a different monitor from lock. With no override
     * and a deleted app, checkState throws instead of reading storage.
     */
    fun isCollectionEnabled(): Boolean = synchronized(this) {
        val base = enabledOverride ?: run {
            Preconditions.checkState(!app.deleted.get(), "FirebaseApp was deleted")
            app.dataCollectionConfigStorage.get().isEnabled
        }
        if (enabledOverride != null && defaultOverridden) {
            // The source of the override is read but not used further.
        }
        updateAnchorInfoForLayout.RemoteActionCompatParcelizer()
        base
    }

    val initTask: Task<Void>
        get() = synchronized(lock) { initSource.task }

    companion object {
        @JvmStatic
        suspend fun <T> runWithTimeout(
            timeMillis: Long,
            block: suspend _throwSubtypeNameNotAllowed.() -> T
        ): T {
            // A non-positive timeout fails before the block starts; for example, runWithTimeout(0)
            // throws at once.
            if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately")
            return suspendCoroutineUninterceptedOrReturn { uCont ->
                runTimeoutBlock(bufferAsCopyOfValue(timeMillis, uCont), block)
            }
        }

        @JvmStatic
        suspend fun <T> runWithTimeoutOrNull(
            timeMillis: Long,
            block: suspend _throwSubtypeNameNotAllowed.() -> T
        ): T? {
            // With no time left to run, the block is skipped and null is returned instead of
            // throwing.
            if (timeMillis <= 0L) return null
            // Remembered so the catch below can tell this call's timeout apart from a timeout
            // raised by another coroutine.
            var coroutine: bufferAsCopyOfValue<T?, T?>? = null
            try {
                return suspendCoroutineUninterceptedOrReturn { uCont ->
                    val c = bufferAsCopyOfValue(timeMillis, uCont)
                    coroutine = c
                    runTimeoutBlock(c, block)
                }
            } catch (e: TimeoutCancellationException) {
                // Only the timeout of the coroutine created here becomes null. For example, a
                // nested runWithTimeout that expires inside the block still propagates.
                if (e.coroutine === coroutine) return null
                throw e
            }
        }

        /**
         * The value returned by the final write call goes back to
         * suspendCoroutineUninterceptedOrReturn, which takes it as either the immediate result or
         * the suspension marker.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <U, T : U> runTimeoutBlock(
            coroutine: bufferAsCopyOfValue<U, in T>,
            block: suspend _throwSubtypeNameNotAllowed.() -> T
        ): Any? {
            val context = coroutine.`MediaBrowserCompat$ItemReceiver`.context
            val originalCompletion = (coroutine as getBaseSettings<T>)
            val handle = AudioAttributesImplApi21Parcelizer.IconCompatParcelizer(context)
                .read(coroutine.IconCompatParcelizer, coroutine as Runnable, coroutine.context)
            // The handle from the read call is registered on the coroutine before the write call
            // below starts the block.
            originalCompletion.IconCompatParcelizer(
                setAttribute(handle) as _resolveAndValidateGeneric as Function1<Throwable?, Unit>
            )
            return AudioAttributesImplApi21Parcelizer.write(coroutine as getDescription<T>, coroutine, block)
        }

        /**
         * Returns null when the package manager, application info or meta-data is missing, when
         * the key is absent, or when the package lookup fails, so a missing flag is never read as
         * false.
         */
        private fun readManifestFlag(context: Context): Boolean? {
            return try {
                val pm = context.packageManager ?: return null
                val appInfo = pm.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                val bundle = appInfo?.metaData
                if (appInfo == null || bundle == null || !bundle.containsKey("firebase_crashlytics_collection_enabled")) {
                    null
                } else {
                    bundle.getBoolean("firebase_crashlytics_collection_enabled")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                updateAnchorInfoForLayout.RemoteActionCompatParcelizer()
                null
            }
        }
    }
}
