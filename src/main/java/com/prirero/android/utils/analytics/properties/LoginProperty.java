/*
 * Analytics payload for login events, carrying the activation type, a numeric code and an outcome
 * state.
 */
package com.prirero.android.utils.analytics.properties;

import com.prirero.android.models.ActivationInfo;

import common.LoginPropertyBase;

public final class LoginProperty extends LoginPropertyBase {

    public ActivationInfo.Type type;
    public Integer code;
    public State state;

    /**
     * Outcome of the login, with its lowercase string kept in value.
     */
    public enum State {
        Ok("ok"),
        Ko("ko"),
        Unknown("unknown");

        public String value;

        State(final String value) {
            this.value = value;
        }
    }

}
