/*
 * Account network calls that each return a new MutableLiveData right away, then fill it from a
 * coroutine launched on GlobalScope. Every call posts Loading first, then moves to ioDispatcher to
 * do the blocking work. There it builds an OkHttp Request with a build helper, runs it through
 * RemoteUrlLoader.execute and turns the parsed body, or any thrown Throwable, into a NetworkResult
 * that is posted as the second value. Bodies are read with the shared mapper from
 * ObjectMapperFactory.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.dto.ServiceErrorInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.BaseNetworkDataSource
import o.RemoteUrlLoader
import o.UrlBuilder
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Both dispatchers go to the base class and can be swapped by callers. ioDispatcher is the one
 * used for the request and for parsing.
 */
class AccountNetworkDataSource(
    uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseNetworkDataSource(uiDispatcher, ioDispatcher), AccountDataSource {

    /**
     * Unlike the other calls, this one passes a failure handler to handleResponse, so the parsed
     * value can be the token response, a ServiceErrorInfo or null. The when below maps each of
     * these to a result.
     */
    override fun validateTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> {
        // postValue is used because the coroutine does not run on the main thread. LiveData
        // delivers only the latest pending post, so an observer may skip Loading and see just the
        // final result if both arrive before the main thread runs.
        return MutableLiveData<NetworkResult<DsInvitationTokenResponse>>().also { result ->
            GlobalScope.launch {
                result.postValue(NetworkResult.Loading)

                // The value computed by the withContext block, whether Success or Error, becomes
                // the second posted value.
                result.postValue(withContext(ioDispatcher) {
                    // This is declared outside try so the catch block can report the HTTP code. It
                    // stays null if execute throws before a response exists, and then the code is
                    // null too.
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(
                            buildValidateTokenInvitation(remoteUrlLoader, emailPinRequestData, pageIndex)
                        )

                        // A failed validation is parsed into a ServiceErrorInfo instead of the token response
                        val invitationResponse = handleResponse(
                            response,
                            ::parseDsInvitationTokenResponse,
                            ::handleFailedTokenValidation
                        )

                        // A null result from this when, here only from the null branch, falls
                        // through to the run block after the elvis operator.
                        when (invitationResponse) {
                            // Null arrives here when handleFailedTokenValidation finds no body.
                            // The result is then an Error that carries the HTTP message and status
                            // code.
                            null -> null
                            is DsInvitationTokenResponse -> NetworkResult.Success(invitationResponse)
                            is ServiceErrorInfo -> {
                                // For a ServiceErrorInfo, the message and code come from the
                                // service's errorText and errorCode, not from the HTTP status.
                                val errorException = Exception(invitationResponse.errorText)
                                NetworkResult.Error(errorException, invitationResponse.errorCode)
                            }
                            else -> {
                                // Any other parsed type is treated as a failure that uses the HTTP
                                // message and code.
                                val errorException = Exception(response?.message)
                                NetworkResult.Error(errorException, response?.code)
                            }
                        } ?: run {
                            val errorException = Exception(response?.message)
                            NetworkResult.Error(errorException, response?.code)
                        }
                    } catch (e: Throwable) {
                        // This catches network failures, parse exceptions from readValue and
                        // anything thrown inside handleResponse.
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Sends only the token in a POST and parses the body into DsPublicLoginExtraResponse. No
     * failure handler is passed here.
     */
    override fun revokeTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        token: String
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> {
        return MutableLiveData<NetworkResult<DsPublicLoginExtraResponse>>().also { result ->
            GlobalScope.launch {
                result.postValue(NetworkResult.Loading)

                result.postValue(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(buildRevokeTokenInvitation(remoteUrlLoader, token))

                        val paymentResponse = handleResponse(response, ::parseDsPublicLoginExtraResponse)
                        NetworkResult.Success(paymentResponse)
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Posts email, password, branding and scheme, and wraps the parsed
     * DsAccountLoginSignUpResponse in Success.
     */
    override fun singUp(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>> {
        return MutableLiveData<NetworkResult<DsAccountLoginSignUpResponse>>().also { result ->
            GlobalScope.launch {
                result.postValue(NetworkResult.Loading)

                result.postValue(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(
                            buildSignUpRequest(remoteUrlLoader, email, password, branding, scheme)
                        )

                        val networkResponse = handleResponse(response, ::parseDsAccountLoginSignUpResponse)
                        NetworkResult.Success(networkResponse)
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Uses the same payload shape as singUp but parses into DsInvitationTokenResponse, the type
     * validateTokenInvitation also yields on success.
     */
    override fun singIn(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> {
        return MutableLiveData<NetworkResult<DsInvitationTokenResponse>>().also { result ->
            GlobalScope.launch {
                result.postValue(NetworkResult.Loading)

                result.postValue(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(
                            buildSignInRequest(remoteUrlLoader, email, password, branding, scheme)
                        )

                        val networkResponse = handleResponse(response, ::parseDsInvitationTokenResponse)
                        NetworkResult.Success(networkResponse)
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * This is the only call sent as a GET. Its inputs travel as query parameters built by
     * buildCheckExistsRequest.
     */
    override fun checkExists(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>> {
        return MutableLiveData<NetworkResult<DsPrireRoAccountExistsResponse>>().also { result ->
            GlobalScope.launch {
                result.postValue(NetworkResult.Loading)

                result.postValue(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(
                            buildCheckExistsRequest(remoteUrlLoader, email, appSchemeId, appBranding)
                        )

                        val await = handleResponse(response, ::parseDsPrireRoAccountExistsResponse)
                        NetworkResult.Success(await)
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * The payload has four keys. form is a nested map copied from formValues, so the request gets
     * its own map rather than the caller's.
     */
    fun buildValidateTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): Request = remoteUrlLoader.buildPostRequest(mutableMapOf(
        "code" to emailPinRequestData.pinDigits,
        "token" to emailPinRequestData.temporaryPinToken,
        "page" to pageIndex,
        "form" to mutableMapOf<String, Any?>().apply {
            // Values are copied as they are, including nulls, because the map holds Any?. For
            // example, formValues {a=1, b=null} becomes form {a=1, b=null}.
            for (key in emailPinRequestData.formValues.keys) {
                put(key, emailPinRequestData.formValues[key])
            }
        }
    ))

    /**
     * The target URL comes entirely from the given loader; only the token goes in the body.
     */
    fun buildRevokeTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        token: String
    ): Request = remoteUrlLoader.buildPostRequest(mutableMapOf(
        "token" to token
    ))

    /**
     * This body is identical to buildSignInRequest's. Only the loader passed in decides where the
     * request goes.
     */
    fun buildSignUpRequest(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): Request = remoteUrlLoader.buildPostRequest(mutableMapOf(
        "email" to email,
        "password" to password,
        "branding" to branding,
        "scheme" to scheme
    ))

    /**
     * The map is the same as in buildSignUpRequest. Sign-in and sign-up differ only by loader and
     * by parser.
     */
    fun buildSignInRequest(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): Request = remoteUrlLoader.buildPostRequest(mutableMapOf(
        "email" to email,
        "password" to password,
        "branding" to branding,
        "scheme" to scheme
    ))

    /**
     * Parameter names differ from the keys: appBranding is sent as "branding" and appSchemeId as
     * "scheme". The loader's headers are attached explicitly because this request does not go
     * through buildPostRequest.
     */
    fun buildCheckExistsRequest(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): Request = Request.Builder()
        .url(
            UrlBuilder.build(
                remoteUrlLoader.baseUrl, mutableMapOf(
                    "email" to email,
                    "branding" to appBranding,
                    "scheme" to appSchemeId
                )
            )
        )
        .get()
        .headers(remoteUrlLoader.headers)
        .build()

    /**
     * Returns null when the response has no body. Otherwise it parses the body as
     * ServiceErrorInfo, and readValue throws if that body is not matching JSON.
     */
    private fun handleFailedTokenValidation(response: Response): ServiceErrorInfo? =
        response.body?.let {
            parseServiceErrorInfo(it)
        }

    /**
     * bytes() reads the whole body into memory and consumes it, so each body can be parsed only
     * once. Malformed JSON throws, and the caller's catch turns that into an Error.
     */
    private fun parseDsPrireRoAccountExistsResponse(responseBody: ResponseBody): DsPrireRoAccountExistsResponse =
        ObjectMapperFactory.getMapper()
            .readValue(responseBody.bytes(), DsPrireRoAccountExistsResponse::class.java)

    private fun parseDsInvitationTokenResponse(responseBody: ResponseBody): DsInvitationTokenResponse =
        ObjectMapperFactory.getMapper()
            .readValue(responseBody.bytes(), DsInvitationTokenResponse::class.java)

    private fun parseDsAccountLoginSignUpResponse(responseBody: ResponseBody): DsAccountLoginSignUpResponse =
        ObjectMapperFactory.getMapper()
            .readValue(responseBody.bytes(), DsAccountLoginSignUpResponse::class.java)

    private fun parseDsPublicLoginExtraResponse(responseBody: ResponseBody): DsPublicLoginExtraResponse =
        ObjectMapperFactory.getMapper()
            .readValue(responseBody.bytes(), DsPublicLoginExtraResponse::class.java)

    /**
     * Only the errorText and errorCode of the parsed object are used, in validateTokenInvitation.
     */
    private fun parseServiceErrorInfo(responseBody: ResponseBody): ServiceErrorInfo =
        ObjectMapperFactory.getMapper()
            .readValue(responseBody.bytes(), ServiceErrorInfo::class.java)
}
