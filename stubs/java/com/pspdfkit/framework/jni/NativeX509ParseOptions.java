// Stand-in for the unserved PDF SDK's native engine: options for parsing an X.509 certificate.
package com.pspdfkit.framework.jni;

public enum NativeX509ParseOptions {
    ALLOWCACERTIFICATES
}
