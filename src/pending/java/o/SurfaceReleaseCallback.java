/*
 * Handles completion of a surface release future. Success releases the held SurfaceTexture and
 * clears the provider's pending texture, while failure, or a result reporting a twice-provided
 * surface, throws IllegalStateException.
 */
package o;

import android.graphics.SurfaceTexture;

import androidx.camera.core.SurfaceRequest;

final class SurfaceReleaseCallback implements FutureResultCallback {
    final TextureViewSurfaceProvider provider;
    final SurfaceTexture surfaceTexture;

    SurfaceReleaseCallback(TextureViewSurfaceProvider textureViewSurfaceProvider, SurfaceTexture surfaceTexture) {
        this.provider = textureViewSurfaceProvider;
        this.surfaceTexture = surfaceTexture;
    }

    @Override // o.FutureResultCallback
    public final void onSuccess(Object result) {
        if (((SurfaceRequest.read) result).write() == 3) {
            throw new IllegalStateException("Unexpected result from SurfaceRequest. Surface was provided twice.");
        }
        this.surfaceTexture.release();
        // Clearing pendingTexture stops onAttachedToWindow from putting this released texture back
        // into the view.
        if (this.provider.pendingTexture != null) {
            this.provider.pendingTexture = null;
        }
    }

    @Override // o.FutureResultCallback
    public final void onFailure(Throwable th) {
        throw new IllegalStateException("SurfaceReleaseFuture did not complete nicely.", th);
    }
}
