/*
 * Authenticates an Instant document with a JWT string: the token is parsed against the context's
 * document id and layer name, then handed to the native document, and the outcome is reported
 * through a listener on the context's event dispatcher.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.instant.exceptions.InstantException;
import com.pspdfkit.instant.framework.jni.NativeInstantJWT;

import common.AuthenticationTask;

public class InstantJwtAuthenticator {

  @NonNull final InstantContext instantContext;

  public InstantJwtAuthenticator(@NonNull final InstantContext instantContext) {
    this.instantContext = instantContext;
  }

  @NonNull
  public AuthenticationTask authenticate(@NonNull final String tokenStr) {
    CommonUtils.checkNotNull(tokenStr, "JWT");
    try {
      final InstantJwt token =
          InstantJwt.parse(tokenStr, instantContext.getDocumentId(), instantContext.getLayerName());
      final NativeInstantJWT currentToken = instantContext.getNativeDocument().getJWT();
      // Re-sending the token the native document already holds succeeds at once, without a native
      // update.
      if (currentToken != null && tokenStr.equals(currentToken.rawValue())) {
        return AuthenticationTask.success();
      }

      return AuthenticationTask.create(emitter -> {
        final AuthenticationResultListener listener = new AuthenticationResultListener(InstantJwtAuthenticator.this, emitter, tokenStr);
        // The listener is registered before the update, so a result event raised by the update can
        // reach it.
        instantContext.getEventDispatcher().addListener(listener);
        instantContext.getNativeDocument().updateAuthenticationToken(token.getNativeJwt());
      });
    } catch (InstantException e) {
      // A parse failure becomes a failed task instead of a thrown exception.
      return AuthenticationTask.error(e);
    }
  }
}
