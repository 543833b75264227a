// Stand-in for the unserved PDF SDK's native engine: an X.509 certificate held by the engine.
package com.pspdfkit.framework.jni;

import java.util.EnumSet;

public abstract class NativeX509Certificate {
    /** The native engine is not part of this build, so no certificate can be parsed: always null. */
    public static NativeX509Certificate createFromRawCertificate(byte[] encoded, EnumSet<NativeX509ParseOptions> options) {
        return null;
    }
}
