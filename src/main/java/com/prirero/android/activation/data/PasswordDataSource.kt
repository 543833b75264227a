package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import o.RemoteUrlLoader

/** Password reset, change and strength check, each against the endpoint it is given. */
interface PasswordDataSource {
    fun resetPassword(remoteUrlLoader: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String):
        LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>>

    fun changePassword(remoteUrlLoader: RemoteUrlLoader, token: String, newPassword: String):
        LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>>

    fun checkPasswordStrength(remoteUrlLoader: RemoteUrlLoader, password: String):
        LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>>
}
