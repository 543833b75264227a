/*
 * DeferrableSurface backed by a Surface that already exists.
 */
package app;

import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;

public final class SurfaceDeferrableSurface extends DeferrableSurface {
    private final Surface surface;

    public SurfaceDeferrableSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public final FutureResult<Surface> provideSurface() {
        // No work is deferred: each call wraps the same Surface given at construction in
        // FutureResults.immediate.
        return FutureResults.immediate(this.surface);
    }
}
