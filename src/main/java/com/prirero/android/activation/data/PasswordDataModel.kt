package com.prirero.android.activation.data

import o.RemoteUrlLoader
import shared.AuthKeyProvider

/** Wraps a PasswordDataSource and gives each call the endpoint of its operation. */
class PasswordDataModel<out T : PasswordDataSource>(private val dataSource: T) {

    fun resetPassword(email: String, appSchemeId: String, appBranding: String) =
        dataSource.resetPassword(RemoteUrlLoader(AuthKeyProvider.resetPasswordKey()), email, appSchemeId, appBranding)

    fun changePassword(token: String, newPassword: String) =
        dataSource.changePassword(RemoteUrlLoader(AuthKeyProvider.changePasswordKey()), token, newPassword)

    fun checkPasswordStrength(password: String) =
        dataSource.checkPasswordStrength(RemoteUrlLoader(AuthKeyProvider.checkPasswordKey()), password)
}
