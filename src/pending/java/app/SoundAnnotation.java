/*
 * Models a sound annotation on a PDF page. The annotation cannot be resized or rotated, and it
 * ignores changes to its bounding box. Its audio is held in audioSource, which each constructor
 * sets only when it is given a resource id or audio data, and which setData can later replace or
 * clear. getAudioBytes reads back whatever audio is present and returns null when none can be
 * read.
 */
package app;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.o3;
import com.pspdfkit.framework.y8;
import com.pspdfkit.utils.PdfLog;

import java.io.IOException;

public class SoundAnnotation extends BaseAnnotation {
    /**
     * Stays null when the annotation has no audio, and it is kept in step with resourceHolder.
     */
    public o3 audioSource;

    @Override
    public final boolean canResize() {
        return false;
    }

    @Override
    public final boolean canRotate() {
        return false;
    }

    /**
     * Left empty on purpose, because a sound annotation keeps its size and does not react to
     * changes in its bounds.
     */
    @Override
    public final void onBoundingBoxChanged(RectF oldBounds, RectF newBounds) {
    }

    @Override
    public final AnnotationType getAnnotationType() {
        return AnnotationType.SOUND;
    }

    public SoundAnnotation(int pageIndex, RectF boundingBox) {
        super(pageIndex);
        c.a(boundingBox, "boundingBox");
        c.a(boundingBox, "newBoundingBox");
        // A copy of the rectangle is stored, so later edits to the caller's RectF do not move the
        // annotation.
        this.properties.a(9, new RectF(boundingBox));
        c.a((Object) "Speaker", "Speaker", "Annotation icon name must not be null.");
        // New sound annotations always start with the Speaker icon.
        this.properties.a(4000, "Speaker");
    }

    public SoundAnnotation(y8 owner, String resourceId, NativeAnnotation nativeAnnotation) {
        super(owner, nativeAnnotation);
        // With a null resource id, the annotation loads without any audio attached.
        if (resourceId != null) {
            this.audioSource = new o3(this, resourceId);
            resourceHolder.setAnnotationResource(this.audioSource);
        }
    }

    public SoundAnnotation(h annotationProperties, AudioData audioData) {
        super(annotationProperties);
        if (audioData != null) {
            this.audioSource = new o3(this, audioData);
            resourceHolder.setAnnotationResource(this.audioSource);
        }
    }

    public final void setData(AudioData audioData) {
        // Locks on this, so that swapping the field and updating the resource holder happen as one
        // step.
        synchronized (this) {
            if (audioData == null) {
                this.audioSource = null;
                resourceHolder.setAnnotationResource(null);
            } else {
                this.audioSource = new o3(this, audioData);
                resourceHolder.setAnnotationResource(this.audioSource);
                // The name is changed only when the new audio carries one; otherwise the current
                // name stays.
                if (audioData.name != null) {
                    setName(audioData.name);
                }
            }
        }
    }

    public final byte[] getAudioBytes() {
        // The field is copied to a local variable, so the check and the read use the same source
        // even if setData replaces it in between.
        o3 source = this.audioSource;
        if (source == null || !source.h()) {
            return null;
        }
        try {
            return source.g();
        } catch (IOException e) {
            // A read failure is logged and turned into null, so callers cannot tell it apart from
            // having no audio.
            PdfLog.e("PSPDFKit.Annotations", e, "Can't retrieve audio data.");
            return null;
        }
    }
}
