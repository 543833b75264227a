/*
 * Declares two abstract callbacks: one takes a Typeface and a flag, the other an int style.
 */
package o;

import android.graphics.Typeface;

public abstract class TextStyleCallback {
    public abstract void onTypefaceChanged(Typeface typeface, boolean flag);

    public abstract void onStyleChanged(int style);
}
