/*
 * Shows camera preview in a TextureView and answers surface requests with a Surface built on its
 * SurfaceTexture. onSurfaceRequested records the resolution, replaces the view and fails any
 * earlier request. The Surface is provided only once both a texture and a request exist, whichever
 * arrives last. While surfaceReleaseFuture is set, a destroyed texture is kept until
 * SurfaceReleaseCallback releases it, and a detached view gets it back on reattach.
 */
package o;

import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class TextureViewSurfaceProvider extends PreviewImplementation implements TextureView.SurfaceTextureListener {
    public ObservableFuture<SurfaceRequest.read> surfaceReleaseFuture;
    public SurfaceRequest surfaceRequest;
    /**
     * Texture kept after destruction while a release is pending; it is cleared on release or
     * reattach.
     */
    SurfaceTexture pendingTexture;
    public PreviewImplementation.OnSurfaceNotInUseListener callback;
    /**
     * Set on detach; together with pendingTexture it triggers reattachment in onAttachedToWindow.
     */
    private boolean pendingSurfaceUpdate = false;
    private SurfaceTexture surfaceTexture;
    /**
     * The getAndSet in onSurfaceTextureUpdated lets at most one update complete each stored
     * completer.
     */
    public AtomicReference<CallbackToFutureAdapter.read<Void>> completerRef = new AtomicReference<>();
    private TextureView textureView;

    public TextureViewSurfaceProvider(FrameLayout parent, PreviewTransform previewTransformation) {
        super(parent, previewTransformation);
    }

    @Override // o.PreviewImplementation
    final View getPreview() {
        return this.textureView;
    }

    @Override // o.PreviewImplementation
    final void onDetachedFromWindow() {
        this.pendingSurfaceUpdate = true;
    }

    @Override // o.PreviewImplementation
    final void onSurfaceRequested(SurfaceRequest surfaceRequest, PreviewImplementation.OnSurfaceNotInUseListener listener) {
        // The resolution must be set first, because initializePreview requires it non-null.
        this.resolution = surfaceRequest.read;
        this.callback = listener;
        initializePreview();
        SurfaceRequest previousRequest = this.surfaceRequest;
        // The earlier request is failed with SurfaceUnavailableException before it is replaced.
        if (previousRequest != null) {
            previousRequest.MediaBrowserCompat$ItemReceiver.write(new DeferrableSurface.SurfaceUnavailableException("Surface request will not complete."));
        }
        this.surfaceRequest = surfaceRequest;
        Executor executor = ContextExecutors.of(this.textureView.getContext());
        SurfaceRequestRunnables.OnRequestDone requestDoneListener = new SurfaceRequestRunnables.OnRequestDone(this, surfaceRequest);
        ObservableFuture requestFuture = surfaceRequest.RemoteActionCompatParcelizer.read;
        // The done listener runs on the view context's executor, and only if the request exposes a
        // future.
        if (requestFuture != null) {
            requestFuture.addListener(requestDoneListener, executor);
        }
        // Without a texture yet, this does nothing, and onSurfaceTextureAvailable provides the
        // surface later.
        maybeProvideSurface();
    }

    @Override // o.PreviewImplementation
    public final void initializePreview() {
        Objects.requireNonNull(this.parent);
        Objects.requireNonNull(this.resolution);
        TextureView newTextureView = new TextureView(this.parent.getContext());
        this.textureView = newTextureView;
        // The view takes the resolution in pixels, so 1280x720 gives layout params 1280 wide and
        // 720 high.
        newTextureView.setLayoutParams(new FrameLayout.LayoutParams(this.resolution.getWidth(), this.resolution.getHeight()));
        this.textureView.setSurfaceTextureListener(this);
        this.parent.removeAllViews();
        this.parent.addView(this.textureView);
    }

    private void maybeProvideSurface() {
        Size size;
        SurfaceTexture texture = this.surfaceTexture;
        if (texture != null && (size = this.resolution) != null && this.surfaceRequest != null) {
            // The buffer matches the requested resolution before the Surface wraps the texture.
            texture.setDefaultBufferSize(size.getWidth(), this.resolution.getHeight());
            final Surface surface = new Surface(this.surfaceTexture);
            final SurfaceRequest surfaceRequest = this.surfaceRequest;
            final ObservableFuture<SurfaceRequest.read> releaseFuture = CallbackToFutureAdapter.AudioAttributesCompatParcelizer(new TextureViewResolvers.ProvideSurface(this, surface));
            // Stored before the listener is added, so the texture callbacks already see a surface
            // in flight.
            this.surfaceReleaseFuture = releaseFuture;
            releaseFuture.addListener(new SurfaceCompletionListener(this, surface, releaseFuture, surfaceRequest), ContextExecutors.of(this.textureView.getContext()));
            onSurfaceProvided();
        }
    }

    /**
     * Hands the surface to the request on the shared executor, forwards its result to the
     * completer, and returns a label naming both.
     */
    public final Object provideSurface(Surface surface, CallbackToFutureAdapter.read completer) throws Exception {
        SurfaceRequest surfaceRequest = this.surfaceRequest;
        Executor executor = SharedExecutors.get();
        Objects.requireNonNull(completer);
        surfaceRequest.RemoteActionCompatParcelizer(surface, executor, new CompleterCallback.Forwarder(completer));
        return "provideSurface[request=" + this.surfaceRequest + " surface=" + surface + "]";
    }

    @Override // o.PreviewImplementation
    final ObservableFuture<Void> waitForNextFrame() {
        return CallbackToFutureAdapter.AudioAttributesCompatParcelizer(new SurfaceReleaseProvider.FrameResolver(this));
    }

    @Override // o.PreviewImplementation
    final void onAttachedToWindow() {
        // Runs only after a detach with a kept texture; if the view already holds that texture,
        // the flags stay set.
        if (this.pendingSurfaceUpdate && this.pendingTexture != null) {
            SurfaceTexture currentTexture = this.textureView.getSurfaceTexture();
            SurfaceTexture detachedTexture = this.pendingTexture;
            if (currentTexture != detachedTexture) {
                this.textureView.setSurfaceTexture(detachedTexture);
                this.pendingTexture = null;
                this.pendingSurfaceUpdate = false;
            }
        }
    }

    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.surfaceTexture = texture;
        // With a surface already provided, no new one is made;
        // surfaceRequest.AudioAttributesCompatParcelizer.read() is called instead.
        if (this.surfaceReleaseFuture != null) {
            Objects.requireNonNull(this.surfaceRequest);
            this.surfaceRequest.AudioAttributesCompatParcelizer.read();
            return;
        }
        maybeProvideSurface();
    }

    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * Returning true lets the TextureView release the texture itself; returning false keeps it for
     * SurfaceReleaseCallback to release after the future completes.
     */
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        this.surfaceTexture = null;
        ObservableFuture<SurfaceRequest.read> releaseFuture = this.surfaceReleaseFuture;
        if (releaseFuture == null) {
            return true;
        }
        // Keep the texture until the surface request has released it
        FutureHelpers.addCallback(releaseFuture, new SurfaceReleaseCallback(this, texture), ContextExecutors.of(this.textureView.getContext()));
        this.pendingTexture = texture;
        return false;
    }

    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // Clearing the reference first means a second update cannot complete the same completer
        // twice.
        CallbackToFutureAdapter.read<Void> completer = this.completerRef.getAndSet(null);
        if (completer != null) {
            completer.AudioAttributesCompatParcelizer(null);
        }
    }
}
