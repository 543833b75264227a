/*
 * Reads the resetPasswordToken query parameter from a deep-link intent's URI into
 * passwordResetToken, which stays empty when the URI or the parameter is missing.
 */
package com.prirero.android.intents;

import android.content.Intent;

public class AccountLoginPasswordRecoveryIntent extends PrireRoIntent {

    public String passwordResetToken = "";

    public AccountLoginPasswordRecoveryIntent(Intent intent) {
        super(intent);
        if (uri != null) {
            String token = uri.getQueryParameter("resetPasswordToken");
            if (token != null) {
                passwordResetToken = token;
            }
        }
    }

}
