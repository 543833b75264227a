// Stand-in for the unserved PDF SDK's internal call made when a text selection toolbar drops its controller: does nothing here.
package com.pspdfkit.framework;

public final class yb {
    private yb() {
    }

    public static void a() {
    }
}
