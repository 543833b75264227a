/*
 * Produces an optional license string for the app as a Callable, so it can be handed to an
 * executor. readLicense looks up the app's manifest metadata through the stored Context. Only when
 * that metadata exists does it return a string decoded from a static character table. Otherwise,
 * or when the decoded string is blank, it returns an empty result. The table and key are loaded
 * once in the static initializer, and decrypt reads them under a shared lock.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.pspdfkit.utils.PdfLog;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import kotlin.text.StringsKt;

import shared.DecryptionState;
import shared.OptionalResult;

final class LicenseLoader<V> implements Callable {
    // Control-flow counters updated on every call.
    private static int branchCounter;
    private static int stepCounter = 1;
    // Encoded character table read by decrypt().
    private static char[] encodedChars;
    private static long decryptionKey;

    /**
     * Supplies the PackageManager and package name used to find the manifest metadata.
     */
    final Context context;

    static {
        // Reads the byte string as big-endian UTF-16, two bytes per char, to fill the 576-entry
        // table; any failure is rethrown unwrapped through rethrow.
        try {
            char[] chars = new char[576];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 576);
            encodedChars = chars;
            decryptionKey = 1108073564102490886L;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final OptionalResult<String> readLicense() {
        branchCounter = (stepCounter + 13) % 128;
        OptionalResult<String> licenseString;
        PackageItemInfo applicationInfo;
        try {
            // GET_META_DATA is needed for metaData to be filled; a missing package is logged and
            // treated like absent metadata.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            PdfLog.e("PSPDFKit.LicenseUtils", e, "Error trying to extract PSPDFKit license from AndroidManifest.xml");
            applicationInfo = null;
        }
        String licenseCode;
        if (applicationInfo != null && applicationInfo.metaData != null) {
            stepCounter = (branchCounter + 85) % 128;
            // With zero inputs these library calls yield constants: seed 19756, length 576 and
            // offset 0, so the whole table is decoded.
            char seed = (char) (View.MeasureSpec.getMode(0) + 19756);
            int length = 576 - Gravity.getAbsoluteGravity(0, 0);
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            licenseCode = decrypt(seed, length, fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1).intern();
        } else {
            licenseCode = null;
        }
        // Null and whitespace-only strings both give an empty result rather than a blank license.
        if (licenseCode == null || StringsKt.isBlank(licenseCode)) {
            stepCounter = (branchCounter + 71) % 128;
            int next = branchCounter + 61;
            stepCounter = next % 128;
            // The counters keep an odd parity here, so this branch is not reached in practice.
            if (next % 2 == 0) {
                licenseString = OptionalResult.empty();
                ((LicenseLoader<?>) null).superHashCode();
            } else {
                licenseString = OptionalResult.empty();
            }
        } else {
            licenseString = OptionalResult.of(licenseCode);
        }
        return licenseString;
    }

    // Decodes a string from the encoded table using the seed and the key.
    private static String decrypt(char seed, int length, int offset) {
        // Character i becomes table[i + offset] XOR (i × key) XOR seed, truncated to 16 bits, so
        // offset + length must not exceed 576.
        String result;
        // The running index is shared static state, so the lock keeps concurrent decodes from
        // interleaving.
        synchronized (DecryptionState.lock) {
            char[] chars = new char[length];
            DecryptionState.index = 0;
            while (DecryptionState.index < length) {
                chars[DecryptionState.index] = (char) (int) (encodedChars[DecryptionState.index
                        + offset] ^ DecryptionState.index * decryptionKey ^ seed);
                DecryptionState.index++;
            }
            result = new String(chars);
        }
        return result;
    }

    LicenseLoader(Context context) {
        this.context = context;
    }

    /**
     * Runs readLicense and returns its OptionalResult typed as Object.
     */
    @Override
    public final Object call() {
        branchCounter = (stepCounter + 11) % 128;
        OptionalResult<String> licenseString = readLicense();
        stepCounter = (branchCounter + 21) % 128;
        return licenseString;
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it; the RuntimeException
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
