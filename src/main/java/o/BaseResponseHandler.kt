/*
 * Turns an OkHttp Response into a value. A 200 status passes the body to the caller's parser. Any
 * other status goes to an error handler, which by default throws with the response message. The
 * body is closed whether parsing succeeds or throws. The companion object builds account and
 * invitation-token endpoint URLs by appending fixed paths to the base URL.
 */
package o

import okhttp3.Response
import okhttp3.ResponseBody
import kotlinx.coroutines.CoroutineDispatcher as TaskDispatcher

open class BaseResponseHandler(
        protected val uiDispatcher: TaskDispatcher = DispatcherProvider.main(),
        val ioDispatcher: TaskDispatcher = DispatcherProvider.io()
) {

    private fun closeResponse(response: Response) {
        response.body?.close()
    }

    fun <T> handleResponse(
            response: Response,
            parse: (ResponseBody) -> T,
            handleError: (Response) -> T = ::handleResponseFail
    ): T {
        return try {
            when (response.code) {
                // A 200 with a null body throws instead of passing null to parse; the finally
                // block still runs.
                200 -> parse(response.body ?: throw Throwable("Response is empty!"))
                else -> handleError(response)
            }
        } finally {
            // This runs as soon as parse or handleError returns, so parse must finish reading the
            // body before it returns.
            closeResponse(response)
        }
    }

    private fun <T> handleResponseFail(response: Response): T {
        throw Throwable(response.message)
    }

    companion object {

        fun checkExists(): String = API_CHECK_EXISTS
        fun signIn(): String = API_SIGNIN
        fun signUp(): String = API_SIGNUP
        fun tokenRevoke(): String = API_TOKEN_REVOKE
        fun tokenValidate(): String = API_TOKEN_VALIDATE
        fun passwordReset(): String = API_PASSWORD_RESET
        fun passwordChange(): String = API_PASSWORD_CHANGE
        fun passwordCheck(): String = API_PASSWORD_CHECK

        /**
         * These URLs are computed once, when the companion object is first initialised.
         */
        private val API_CHECK_EXISTS = ApiEndpoints.baseUrl() + "/account/exists"
        private val API_SIGNIN = ApiEndpoints.baseUrl() + "/account/signin"
        private val API_SIGNUP = ApiEndpoints.baseUrl() + "/account/signup"
        private val API_TOKEN_REVOKE = ApiEndpoints.baseUrl() + "/tokens/invitations/revoke"
        private val API_TOKEN_VALIDATE = ApiEndpoints.baseUrl() + "/tokens/invitations/validate"
        private val API_PASSWORD_RESET = ApiEndpoints.baseUrl() + "/account/password/reset"
        private val API_PASSWORD_CHANGE = ApiEndpoints.baseUrl() + "/account/password/change"
        private val API_PASSWORD_CHECK = ApiEndpoints.baseUrl() + "/account/password/check"
    }
}
