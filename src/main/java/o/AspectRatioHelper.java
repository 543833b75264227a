/*
 * Stateless abstract base; the public constructor chains to a private one that receives a null
 * Rational and stores nothing.
 */
package o;

import android.util.Rational;

public abstract class AspectRatioHelper {
    public AspectRatioHelper() {
        this(null);
    }

    private AspectRatioHelper(Rational rational) {
    }
}
