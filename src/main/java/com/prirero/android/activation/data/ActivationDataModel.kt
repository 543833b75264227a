package com.prirero.android.activation.data

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.withContext
import o.ActivationDataSource
import o.ActivationInfoProvider
import o.EventRepository as ActivationRepository
import o.CoroutineDispatchers
import o.ServiceLocator

/**
 * Wraps data sources and manages the state - saved and fetched data from local shared preferences.
 *
 * Handles API activation calls and saves the received public app code.
 *
 * Also caches the [ActivationInfo] that was fetched at [loadActivationInfoOnline], or [loadActivationInfoOffline].
 */
class ActivationDataModel(
    private val dataSource: ActivationDataSource,
    private val pref: SharedPreferences = ServiceLocator.sharedPreferences(SHARED_PREF_NAME),
    private val repository: ActivationRepository = ServiceLocator.repository(),
) {
    private lateinit var activationInfo: ActivationInfo

    /** `true` when public app can be activated; `false` while no [ActivationInfo] has been loaded. */
    val canActivateWithPublicApp: Lazy<Boolean> = lazy {
        // Lazy, so this is evaluated once on first read; a read before any load keeps false even
        // after info arrives later.
        if (this::activationInfo.isInitialized && !activationInfo.universalAppMode) {
            activationInfo.publicApp && activationInfo.publicAppUrl != null
        } else false
    }

    /** Activate using public app. */
    fun activateViaPublicApp(): LiveData<out NetworkResult<String>> = liveData {
        val cachedPublicAppCode = checkPublicAppCode()

        // A stored non-empty code skips the network call; an empty string counts as absent and
        // triggers a fresh request.
        if (!cachedPublicAppCode.isNullOrEmpty()) {
            emit(NetworkResult.Success(cachedPublicAppCode))

            return@liveData
        }

        // Reached only without a stored code; activationInfo must already be set by one of the
        // load calls, or this lateinit read throws.
        repository.initiatePublicApp(activationInfo.publicAppUrl).let { response ->

            if (response is NetworkResult.Success) {
                val receivedCode = response.data
                // commit = true writes synchronously, so the code is saved before Success is
                // emitted.
                pref.edit(true) { putString(PUBLIC_APP_CODE_KEY, receivedCode.code) }
                emit(NetworkResult.Success(receivedCode.code))

            }

            // A result that is neither Success nor Error emits nothing.
            if (response is NetworkResult.Error) {
                emit(NetworkResult.Error(exception = response.exception, httpCode = response.httpCode))
            }
        }
    }

    /** Activate using public login. */
    fun activateViaPublicLogin(
        endpoint: String,
        branding: String,
        params: Map<String, String>,
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> =
        dataSource.publicLogin(endpoint, branding, params)

    /** Activate using 3rd party login. */
    fun activateViaThirdPartyLogin(
        endpoint: String,
        branding: String,
        params: Map<String, String>,
    ): LiveData<out NetworkResult<TplInvitationResponse>> =
        dataSource.thirdPartyLogin(endpoint, branding, params)

    /** Provides [ActivationInfo] via call of online services. */
    fun loadActivationInfoOnline(): LiveData<out NetworkResult<ActivationInfo>> = liveData {
        withContext(CoroutineDispatchers.ioContext()) {
            activationInfo = ActivationInfoProvider.loadActivationInfoWithCachedi18n()
            emit(NetworkResult.Success(activationInfo))
        }
    }

    /** Provides [ActivationInfo] via local cached values. */
    fun loadActivationInfoOffline(): LiveData<out NetworkResult<ActivationInfo>> = liveData {
        withContext(CoroutineDispatchers.ioContext()) {
            activationInfo = ActivationInfoProvider.getLoginConfigurationFallbackWithCachedi18n()
            emit(NetworkResult.Success(activationInfo))
        }
    }

    // region Private

    private fun checkPublicAppCode() = pref.getString(PUBLIC_APP_CODE_KEY, null)

    // endregion

    companion object {
        const val SHARED_PREF_NAME: String = "ActivationDataModel.class"

        // Renaming this key or the file name above leaves previously stored codes unreadable,
        // forcing a new request.
        const val PUBLIC_APP_CODE_KEY = "ActivationDataModel::publicAppCode"
    }
}
