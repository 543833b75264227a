/*
 * Wraps an AccountDataSource so callers can make account requests without supplying a key. Each
 * method gets its own key from AuthKeyProvider, wraps it in AuthKey and passes it, together with
 * the caller's arguments, to the matching data source call. The method then returns that call's
 * LiveData unchanged. Nothing is cached, so every call builds a fresh AuthKey.
 */
package com.prirero.android.activation.account

import com.prirero.android.activation.data.EmailPinRequestData
import o.RemoteUrlLoader as AuthKey
import shared.AuthKeyProvider

/**
 * T is covariant, so a model built on a concrete source can be used where
 * AccountDataModel<AccountDataSource> is expected, and the source itself is held read-only.
 */
class AccountDataModel<out T : AccountDataSource>(private val dataSource: T) {

    /**
     * Checks if the user already exists.
     */
    fun checkExists(email: String, appSchemeId: String, appBranding: String) =
        dataSource.checkExists(AuthKey(AuthKeyProvider.checkExistsKey()), email, appSchemeId, appBranding)

    /**
     * Login user by email/passwoird.
     */
    fun signIn(email: String, password: String, branding: String, scheme: String) =
        dataSource.singIn(AuthKey(AuthKeyProvider.signInKey()), email, password, branding, scheme)

    /**
     * Sign up user by email/passwoird.
     */
    fun signUp(email: String, password: String, branding: String, scheme: String) =
        dataSource.singUp(AuthKey(AuthKeyProvider.signUpKey()), email, password, branding, scheme)

    /**
     * Revoke token invitation
     */
    fun revokeTokenInvitation(token: String) =
        dataSource.revokeTokenInvitation(
            publicKey = AuthKey(AuthKeyProvider.revokeTokenKey()),
            token = token
        )

    /**
     * Validate token invitation
     */
    fun validateTokenInvitation(
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ) = dataSource.validateTokenInvitation(
        publicKey = AuthKey(AuthKeyProvider.validateTokenKey()),
        tokenRequest = emailPinRequestData,
        invitationTokenNumber = pageIndex
    )
}
