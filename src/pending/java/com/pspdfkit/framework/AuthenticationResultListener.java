/*
 * Connects one authentication attempt to a completion emitter. It is registered in the instant
 * context's callback list, errors the emitter on any failure, and completes it when the finished
 * name matches, removing itself in both cases.
 */
package com.pspdfkit.framework;

import com.pspdfkit.instant.exceptions.InstantException;

import shared.AuthenticationCallback;
import shared.AuthenticationRequest;
import shared.CompletionEmitter;

class AuthenticationResultListener extends AuthenticationCallback {
    final CompletionEmitter emitter;
    final String expectedName;
    final InstantJwtAuthenticator authenticator;

    AuthenticationResultListener(InstantJwtAuthenticator authenticator, CompletionEmitter emitter, String expectedName) {
        this.authenticator = authenticator;
        this.emitter = emitter;
        this.expectedName = expectedName;
    }

    @Override
    public void onAuthenticationFailed(AuthenticationRequest request, InstantException exception) {
        // Any failure ends this listener, whatever name it concerns: it removes itself before
        // signalling the error.
        this.authenticator.instantContext.getAuthenticationCallbacks().remove(this);
        if(!this.emitter.isDisposed()) {
            this.emitter.onError(exception);
        }

    }

    @Override
    public void onAuthenticationFinished(AuthenticationRequest request, String name) {
        // Results for other names leave the emitter and the registration untouched.
        if(!this.expectedName.equals(name)) {
            return;
        }
        this.authenticator.instantContext.getAuthenticationCallbacks().remove(this);
        // Completes only when the reported name equals expectedName. Any other name is
        // ignored and the listener stays registered for its own result. A disposed emitter
        // receives nothing.
        if(!this.emitter.isDisposed() && this.expectedName.equals(name)) {
            this.emitter.onComplete();
        }

    }
}
