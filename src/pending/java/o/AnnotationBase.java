/*
 * Holds an annotation's values in the shared properties object and keeps them in step with a
 * native annotation through the AnnotationDelegate that every constructor creates as holder.
 * Getters and setters read and write numbered property keys, and each constructor installs a
 * lambda that relays every (key, old, new) report to all rf listeners in propertyListeners.
 * Changing the border effect or width re-derives the bounding box and edge insets for cloudy
 * borders. synchronizeAppearance pushes pending changes to the native backend once the annotation
 * has both a host and a native object. Equality compares properties but leaves out the two UUID
 * keys.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.appearance.AppearanceStreamGenerator;
import com.pspdfkit.framework.a;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.cg;
import com.pspdfkit.framework.f;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.i;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.l;
import com.pspdfkit.framework.r3;
import com.pspdfkit.framework.rf;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.y8;
import com.pspdfkit.utils.EdgeInsets;
import com.pspdfkit.utils.PdfLog;
import com.pspdfkit.utils.Size;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public abstract class AnnotationBase {
    /**
     * Returned by getSize unless a subclass overrides it.
     */
    protected static final Size DEFAULT_SIZE = new Size(16.0f, 16.0f);
    r3 annotationBitmap;
    public AppearanceStreamGenerator appearanceGenerator;
    public ha host;
    /**
     * Set by setAppearanceGenerator when the generator really changes, and read and cleared by
     * synchronizeAppearance.
     */
    private boolean isAppearanceDirty;
    public AnnotationUpdates.AnnotationListener listener;
    NativeAnnotation nativeAnnotation;
    /**
     * Read by checkReplyDocument and by ReplyAnnotationListener, which takes its UUID as the
     * in-reply-to value.
     */
    public AnnotationBase parent;
    public final h properties = new h();
    /**
     * Bound to this annotation in every constructor; attachment, syncing, UUID and edge-inset
     * handling all go through it.
     */
    public final l holder;
    final cg<AnnotationUpdates.AnnotationListener> annotationListeners = new cg<>();
    final cg<rf> propertyListeners = new cg<>();

    public abstract AnnotationType getType();

    public abstract void onBoundsChanged(RectF rectF, RectF rectF2);

    public boolean shouldUpdateAppearance() {
        return true;
    }

    public AnnotationBase(int i) {
        // The forwarder is attached only after the initial values are written, so those writes
        // come before it is in place.
        h.a propertyChangeForwarder = (key, oldValue, newValue) -> {
            for (rf propertyListener : propertyListeners) {
                propertyListener.onAnnotationPropertyChange(this, key, oldValue, newValue);
            }
        };
        this.host = null;
        this.nativeAnnotation = null;
        this.isAppearanceDirty = false;
        this.holder = new AnnotationDelegate(this);
        // Key 2 gets holder.getUuid(), which on first use generates an id and stores it under key
        // 20, so holder must already exist here.
        this.properties.a(1, Integer.valueOf(i));
        this.properties.a(12, Float.valueOf(1.0f));
        this.properties.a(2, this.holder.getUuid());
        this.properties.a(propertyChangeForwarder);
    }

    public AnnotationBase(h source) {
        h.a propertyChangeForwarder = (key, oldValue, newValue) -> {
            for (rf propertyListener : propertyListeners) {
                propertyListener.onAnnotationPropertyChange(this, key, oldValue, newValue);
            }
        };
        this.host = null;
        this.nativeAnnotation = null;
        this.isAppearanceDirty = false;
        this.holder = new AnnotationDelegate(this);
        this.properties.b(source);
        this.properties.a(propertyChangeForwarder);
    }

    public AnnotationBase(y8 document, NativeAnnotation nativeAnnotation) {
        h.a propertyChangeForwarder = (key, oldValue, newValue) -> {
            for (rf propertyListener : propertyListeners) {
                propertyListener.onAnnotationPropertyChange(this, key, oldValue, newValue);
            }
        };
        this.host = null;
        this.nativeAnnotation = null;
        this.isAppearanceDirty = false;
        this.holder = new AnnotationDelegate(this);
        // Loads the document's values, then makes the same properties.a() call that clearModified
        // makes, and only after that attaches the forwarder and the native annotation.
        f.a(document).a(this.properties);
        this.properties.a();
        this.properties.a(propertyChangeForwarder);
        this.holder.setNativeAnnotation(nativeAnnotation);
    }

    public Size getSize() {
        return DEFAULT_SIZE;
    }

    public int getColor() {
        return this.properties.a(10, 0).intValue();
    }

    public int getFlagsValue() {
        return this.properties.a(11, 0).intValue();
    }

    public void setColor(int i) {
        // Stores the uf.d result rather than the raw argument, so getColor returns that result, or
        // 0 when no colour was ever set.
        this.properties.a(10, Integer.valueOf(uf.d(i)));
    }

    /**
     * Subclasses that support copying override this; AnnotationDelegate.getCopy returns whatever
     * it gives, null here.
     */
    protected AnnotationBase createCopy() {
        return null;
    }

    public final boolean needsSyncing() {
        r3 annotationBitmap = this.annotationBitmap;
        // A null bitmap adds nothing, so the result then rests on the two property checks alone.
        return this.properties.c() || this.properties.d() || (annotationBitmap != null && annotationBitmap.e());
    }

    public String getContents() {
        return this.properties.e(3);
    }

    public final EnumSet<AnnotationFlags> getAnnotationFlags() {
        EnumSet<AnnotationFlags> enumSet = this.properties.a(16, EnumSet.class);
        // Returns a new set each time, so callers can change it without touching the stored flags;
        // an unset entry gives an empty set.
        return enumSet == null ? EnumSet.noneOf(AnnotationFlags.class) : EnumSet.copyOf(enumSet);
    }

    public boolean isLocked() {
        return hasFlag(AnnotationFlags.LOCKED);
    }

    public final void setAppearanceGenerator(AppearanceStreamGenerator appearanceStreamGenerator) {
        // Objects.equals also covers two nulls, so setting the same generator again, null
        // included, leaves the dirty flag untouched.
        if (Objects.equals(appearanceStreamGenerator, this.appearanceGenerator)) {
            return;
        }
        this.appearanceGenerator = appearanceStreamGenerator;
        this.isAppearanceDirty = true;
        // Only ConfigurableAnnotation instances use key 4000: it gets the default value while a
        // generator is set and goes through properties.f once it is removed.
        if (this instanceof ConfigurableAnnotation) {
            if (appearanceStreamGenerator != null) {
                this.properties.a(4000, ConfigurableAnnotation.DEFAULTS.getDefaultValue());
            } else {
                this.properties.f(4000);
            }
        }
        // Without a host nothing is registered here; attachToDocument makes the same a-call later,
        // so a generator set before attaching still reaches the provider.
        ha annotationHost = this.host;
        if (annotationHost != null) {
            if (appearanceStreamGenerator != null) {
                ((i) annotationHost.getAnnotationProvider()).b().a(this);
                return;
            }
            ((i) annotationHost.getAnnotationProvider()).b().b(this);
        }
    }

    public void setContents(String str) {
        this.properties.a(3, str);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnnotationBase)) {
            return false;
        }
        // The UUID and the in-reply-to UUID do not take part in the comparison.
        Set<Integer> hashSet = new HashSet<>();
        hashSet.add(20);
        hashSet.add(21);
        return this.properties.a(((AnnotationBase) obj).properties, hashSet);
    }

    @Override
    public int hashCode() {
        // Uses only the page index key, which equals always compares, so the UUID keys never
        // affect it.
        return this.properties.a(1, 0).intValue();
    }

    public final boolean hasFlag(AnnotationFlags annotationFlags) {
        c.a(annotationFlags, "flag");
        EnumSet enumSet = this.properties.a(16, EnumSet.class);
        // A missing flag set counts as no flags, so every flag reads false.
        return enumSet != null && enumSet.contains(annotationFlags);
    }

    @Override
    public String toString() {
        return a.a("Annotation[").append(getType()).append("]{").append(this.properties.toString()).append("}").toString();
    }

    public final void setBorderEffect(BorderEffect borderEffect) {
        c.a(borderEffect, "borderEffect");
        // An unset effect counts as NO_EFFECT, so setting NO_EFFECT on a fresh annotation writes
        // nothing and leaves the insets alone.
        BorderEffect borderEffect2 = this.properties.a(24, BorderEffect.class, BorderEffect.NO_EFFECT);
        if (borderEffect2 != borderEffect) {
            this.properties.a(24, borderEffect);
            applyCloudyBorderInsets();
        }
    }

    public final void synchronizeAppearance() {
        if (this.host != null && this.holder.getNativeAnnotation() != null) {
            // Pushes property changes first; its result says whether anything changed.
            boolean zSynchronizeToNativeObjectIfAttached = this.holder.synchronizeToNativeObjectIfAttached(true);
            NativeAnnotation attachedAnnotation = this.holder.getNativeAnnotation();
            if (attachedAnnotation != null) {
                // Passes true only when the appearance is dirty and the property sync found no
                // change, e.g. a new generator on an otherwise unchanged annotation.
                this.holder.getNativeAnnotationManager().synchronizeAnnotationToBackend(attachedAnnotation, this.isAppearanceDirty && !zSynchronizeToNativeObjectIfAttached);
            }
            // Cleared even when the native object vanished during the sync, so dirtiness never
            // carries over to a later call.
            this.isAppearanceDirty = false;
        }
    }

    public final void setBorderWidth(float f) {
        float fFloatValue = this.properties.a(25, Float.class, Float.valueOf(0.0f)).floatValue();
        // An unset width counts as 0, so setting 0 on a fresh annotation writes nothing.
        if (fFloatValue == f) {
            return;
        }
        this.properties.a(25, Float.valueOf(f));
        applyCloudyBorderInsets();
    }

    /**
     * Acts only for a CLOUDY effect with a positive width; in every other case the box and insets
     * stay as they are.
     */
    private void applyCloudyBorderInsets() {
        float fFloatValue = this.properties.a(25, Float.class, Float.valueOf(0.0f)).floatValue();
        BorderEffect borderEffect = this.properties.a(24, BorderEffect.class, BorderEffect.NO_EFFECT);
        if (borderEffect == BorderEffect.CLOUDY && fFloatValue > 0.0f) {
            RectF boundingBox = getBoundingBox(null);
            EdgeInsets edgeInsets = this.holder.getEdgeInsets();
            // The insets applied earlier are removed first, so repeated calls do not keep
            // enlarging the box.
            boundingBox.left += edgeInsets.left;
            boundingBox.top -= edgeInsets.top;
            boundingBox.right -= edgeInsets.right;
            boundingBox.bottom += edgeInsets.bottom;
            // Width 2 gives f = 8.5; a box left 100, right 200, top 300, bottom 200 with zero
            // insets becomes 91.5, 208.5, 308.5, 191.5, because top lies above bottom here.
            float f = fFloatValue * 4.25f;
            boundingBox.inset(-f, f);
            c.a(boundingBox, "newBoundingBox");
            this.properties.a(9, new RectF(boundingBox));
            this.holder.setEdgeInsets(new EdgeInsets(f, f, f, f));
            this.holder.synchronizeToNativeObjectIfAttached();
        }
    }

    public final RectF getBoundingBox(RectF rectF) {
        RectF rectF2 = this.properties.a(9, RectF.class);
        // The caller's rectangle is reused when given; if no box is stored it comes back
        // unchanged, or empty when newly made.
        if (rectF == null) {
            rectF = new RectF();
        }
        if (rectF2 != null) {
            rectF.set(rectF2);
        }
        return rectF;
    }

    public final void checkReplyDocument(ha annotationHost) {
        // Only warns; the check is skipped unless the parent is attached and both hosts are known,
        // and nothing is blocked.
        if (this.parent != null && annotationHost != null && this.parent.host != null && this.parent.holder.getNativeAnnotation() != null && this.parent.host != annotationHost) {
            PdfLog.w("PSPDFKit.Annotations", "Annotation and its reply are attached to different documents. This can produce unexpected results. Annotation: %s Reply: %s", this.parent, this);
        }
    }
}
