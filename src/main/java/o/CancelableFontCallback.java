/*
 * Forwards the outcome of an asynchronous font load to a FontApplier, substituting the stored
 * fallback typeface on failure; setting cancelled beforehand suppresses both outcomes.
 */
package o;

import android.graphics.Typeface;

public final class CancelableFontCallback extends com.google.android.material.resources.TextAppearanceFontCallback {
    /**
     * Checked on each callback; once true, neither a retrieved nor a fallback typeface reaches the
     * applier.
     */
    public boolean cancelled;
    private final Typeface typeface;
    private final FontApplier applier;

    public CancelableFontCallback(FontApplier applier, Typeface fallback) {
        this.typeface = fallback;
        this.applier = applier;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        Typeface fallback = this.typeface;
        if (!this.cancelled) {
            this.applier.apply(fallback);
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean immediate) {
        if (!this.cancelled) {
            this.applier.apply(typeface);
        }
    }

    public interface FontApplier {
        void apply(Typeface typeface);
    }
}
