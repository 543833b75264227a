// Stand-in for CameraX's Quirk marker interface (androidx.camera:camera-core, which no registry reached here serves).
package androidx.camera.core.impl;

public interface Quirk {
}
