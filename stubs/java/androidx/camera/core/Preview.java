// Stand-in for CameraX's Preview use case (androidx.camera:camera-core, not served here): holds the surface provider it is given; produces no frames.
package androidx.camera.core;

public final class Preview {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Where the preview would draw. */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
