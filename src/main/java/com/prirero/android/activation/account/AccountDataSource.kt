/*
 * Declares the account network calls the data model relies on. Each call takes an AuthKey first
 * and returns an out-projected LiveData, so an implementation may return LiveData of any
 * NetworkResult subtype and callers can only read results from it.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.result.NetworkResult
import o.RemoteUrlLoader as AuthKey

interface AccountDataSource {
    fun checkExists(
        publicKey: AuthKey,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>>

    fun singIn(
        publicKey: AuthKey,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>>

    fun singUp(
        publicKey: AuthKey,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>>

    fun revokeTokenInvitation(
        publicKey: AuthKey,
        token: String
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>>

    /**
     * invitationTokenNumber receives the pageIndex that the data model passes, and the result type
     * is the same as for singIn.
     */
    fun validateTokenInvitation(
        publicKey: AuthKey,
        tokenRequest: EmailPinRequestData,
        invitationTokenNumber: Int
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>>
}
