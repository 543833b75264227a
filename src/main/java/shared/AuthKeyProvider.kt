/*
 * Builds each account endpoint URL by appending a fixed path to ApiEndpoints.baseUrl(). The base
 * is read again on every call, so a changed base URL shows up in the next result.
 */
package shared

import o.ApiEndpoints

/** The account server's endpoint of each account operation, on the app's base URL. */
object AuthKeyProvider {
    /**
     * Concatenation adds no separator, so the base needs its own trailing slash: a base ending in
     * "/v1/" gives "/v1/account/exists".
     */
    fun checkExistsKey() = ApiEndpoints.baseUrl() + "account/exists"
    fun signInKey() = ApiEndpoints.baseUrl() + "account/signin"
    fun signUpKey() = ApiEndpoints.baseUrl() + "account/signup"
    fun revokeTokenKey() = ApiEndpoints.baseUrl() + "tokens/invitations/revoke"
    fun validateTokenKey() = ApiEndpoints.baseUrl() + "tokens/invitations/validate"
    fun resetPasswordKey() = ApiEndpoints.baseUrl() + "account/password/reset"
    fun changePasswordKey() = ApiEndpoints.baseUrl() + "account/password/change"
    fun checkPasswordKey() = ApiEndpoints.baseUrl() + "account/password/check"
}
