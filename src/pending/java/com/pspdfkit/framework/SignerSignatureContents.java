package com.pspdfkit.framework;

import com.pspdfkit.framework.jni.NativeSignatureContents;

import common.Signer;

public class SignerSignatureContents extends NativeSignatureContents {

    private final Signer signer;

    public SignerSignatureContents(final Signer signer) {
        this.signer = signer;
    }

    @Override
    public byte[] signData(final byte[] hash) {
        // The signature over the given hash comes from the wrapped signer. A null result fails
        // with the given message and is never returned to the native caller.
        byte[] signature = signer.sign(hash);
        CommonUtils.requireNonNull(signature, "SignatureContents returned null array when signing.");
        return signature;
    }
}
