/*
 * Sends three password requests (reset by email, change with a token, strength check) and reports
 * each outcome through its own new LiveData. Each public operation builds a map of fields and
 * turns it into a Request with the caller's RemoteUrlLoader. It runs that request through
 * RemoteUrlLoader.execute on the IO dispatcher and passes the response, together with a body
 * parser from this class, to the inherited handleResponse. The operations keep no shared state
 * apart from the dispatchers handed to the base class.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import o.BaseNetworkDataSource as BaseRemoteDataSource
import androidx.lifecycle.MutableLiveData
import o.RemoteUrlLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

/**
 * Both dispatchers go only to the base class, so ioDispatcher below refers to the base member;
 * passing other dispatchers lets the work run elsewhere, for example in tests.
 */
class PasswordNetworkDataSource(uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
                                ioDispatcher: CoroutineDispatcher = Dispatchers.IO)
    : BaseRemoteDataSource(uiDispatcher, ioDispatcher), PasswordDataSource {

    override fun resetPassword(remoteUrlLoader: RemoteUrlLoader, email: String,
                               appSchemeId: String, appBranding: String): LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>> {
        // Posts Loading first, then the outcome of the request run on the IO dispatcher.
        return MutableLiveData<NetworkResult<DsAccountLoginPasswordRecoveryResponse>>().apply {
            // GlobalScope is not bound to any lifecycle, so the request finishes even if nobody
            // observes any more. No dispatcher is given, so postValue is needed to hand values to
            // the main thread.
            GlobalScope.launch {
                // postValue keeps only the latest pending value, so an observer may skip Loading
                // if the result is posted before the main thread delivers it.
                postValue(NetworkResult.Loading)
                postValue(withContext(ioDispatcher) {
                    // Declared outside the try so the catch can attach an HTTP code: null if
                    // execute threw, but the real code (say 500) if the response arrived and
                    // parsing then failed.
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(buildResetPassword(remoteUrlLoader, email, appSchemeId, appBranding))
                        // The parser runs inside the try, so its IOException becomes an Error
                        // rather than escaping the coroutine.
                        NetworkResult.Success(handleResponse(response, ::parseDsAccountLoginPasswordRecoveryResponse))
                    } catch (throwable: Throwable) {
                        NetworkResult.Error<DsAccountLoginPasswordRecoveryResponse>(throwable, response?.code)
                    }
                })
            }
        }
    }

    @Throws(IOException::class)
    fun buildResetPassword(remoteUrlLoader: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String): Request {
        // Keys are the field names the server receives; the target address comes from the given
        // loader, not from this class.
        val body: MutableMap<String, String> = mutableMapOf()
        body["email"] = email
        body["branding"] = appBranding
        body["scheme"] = appSchemeId
        return remoteUrlLoader.buildPostRequest(body)
    }

    /**
     * Same Loading-then-result flow as resetPassword, for a token-based change.
     */
    override fun changePassword(remoteUrlLoader: RemoteUrlLoader, token: String, newPassword: String): LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>> {
        return MutableLiveData<NetworkResult<DsAccountLoginRecoveryResponse>>().apply {
            GlobalScope.launch {
                postValue(NetworkResult.Loading)
                postValue(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(buildChangePassword(remoteUrlLoader, token, newPassword))
                        NetworkResult.Success(handleResponse(response, ::parseDsAccountLoginRecoveryResponse))
                    } catch (throwable: Throwable) {
                        NetworkResult.Error<DsAccountLoginRecoveryResponse>(throwable, response?.code)
                    }
                })
            }
        }
    }

    @Throws(IOException::class)
    fun buildChangePassword(remoteUrlLoader: RemoteUrlLoader, token: String, newPassword: String): Request {
        val body: MutableMap<String, String> = mutableMapOf()
        body["token"] = token
        body["newPassword"] = newPassword
        return remoteUrlLoader.buildPostRequest(body)
    }

    /**
     * Same flow again; the server's verdict on the password arrives as
     * DsAccountLoginPasswordCheckResponse.
     */
    override fun checkPasswordStrength(remoteUrlLoader: RemoteUrlLoader, password: String): LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>> {
        return MutableLiveData<NetworkResult<DsAccountLoginPasswordCheckResponse>>().apply {
            GlobalScope.launch {
                postValue(NetworkResult.Loading)
                postValue(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(buildCheckPasswordStrength(remoteUrlLoader, password))
                        NetworkResult.Success(handleResponse(response, ::parseDsAccountLoginPasswordCheckResponse))
                    } catch (throwable: Throwable) {
                        NetworkResult.Error<DsAccountLoginPasswordCheckResponse>(throwable, response?.code)
                    }
                })
            }
        }
    }

    @Throws(IOException::class)
    fun buildCheckPasswordStrength(remoteUrlLoader: RemoteUrlLoader, password: String): Request {
        // Only the password is sent; no token or email is needed for a strength check.
        val post: MutableMap<String, String> = mutableMapOf()
        post["password"] = password
        return remoteUrlLoader.buildPostRequest(post)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginPasswordCheckResponse(responseBody: ResponseBody) : DsAccountLoginPasswordCheckResponse {
        // bytes() reads the whole body into memory, and malformed content makes readValue throw,
        // which ends as an Error result.
        return ObjectMapperFactory.getMapper().readValue(responseBody.bytes(),
                DsAccountLoginPasswordCheckResponse::class.java)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginRecoveryResponse(responseBody: ResponseBody) : DsAccountLoginRecoveryResponse {
        // Used by changePassword; it follows the same read-all-then-map steps.
        return ObjectMapperFactory.getMapper().readValue(responseBody.bytes(),
                DsAccountLoginRecoveryResponse::class.java)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginPasswordRecoveryResponse(responseBody: ResponseBody) : DsAccountLoginPasswordRecoveryResponse {
        // Used by resetPassword; despite the similar name it maps to the PasswordRecovery type,
        // not the LoginRecovery one.
        return ObjectMapperFactory.getMapper().readValue(responseBody.bytes(),
                DsAccountLoginPasswordRecoveryResponse::class.java)
    }

}
