/*
 * Acts as the holder of one AnnotationBase and works directly on that annotation's host, native
 * object, properties, bitmap resource and listener lists. An annotation counts as attached only
 * while both host and native object are set: attachToDocument sets up that state, runs the actions
 * queued while detached and syncs the properties, and removeFromDocument clears it again. Most
 * setters write a property key and then call synchronizeToNativeObjectIfAttached. That method runs
 * three change checks and, when one reports a change and notification is wanted, hands the
 * annotation to the provider at once or through a 500 ms throttle on the main thread. Native-only
 * features such as additional data and the free-text fitting flag throw or fall back while
 * detached.
 */
package o;

import android.graphics.PointF;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.annotations.actions.AnnotationTriggerEvent;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.b4;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.i;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.jni.NativeAnnotationManager;
import com.pspdfkit.framework.jni.NativeResourceManager;
import com.pspdfkit.framework.l;
import com.pspdfkit.framework.o_2;
import com.pspdfkit.framework.q;
import com.pspdfkit.framework.r3;
import com.pspdfkit.framework.rf;
import com.pspdfkit.framework.t6;
import com.pspdfkit.framework.w4;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.EdgeInsets;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class AnnotationDelegate implements l {
    private AnnotationBase annotation;
    /**
     * Filled by setContentSize while the annotation has no document; attachToDocument runs each
     * action once and then empties the list.
     */
    private List<Runnable> pendingActions;
    private w4 soundState;
    /**
     * Created on the first throttled sync and set back to null by the next sync that notifies
     * right away.
     */
    private SubscriptionHandle subscription;
    private PublishSubject<AnnotationBase> updateSubject;

    AnnotationDelegate(AnnotationBase annotationBase) {
        this.annotation = annotationBase;
        this.pendingActions = new ArrayList<>();
        this.updateSubject = PublishSubject.create();
    }

    /**
     * Locks the annotation, the same monitor attachToDocument and needsBitmapSync use, and returns
     * the bitmap's f() result, or false when there is no bitmap.
     */
    private boolean refreshFromDocument() {
        synchronized (this.annotation) {
            if (this.annotation.host != null) {
                this.annotation.host.getAnnotationProvider().a(this.annotation);
            }
            return this.annotation.annotationBitmap != null && this.annotation.annotationBitmap.f();
        }
    }

    @Override
    public final void addOnAnnotationPropertyChangeListener(rf annotationPropertyChangeListener) {
        this.annotation.propertyListeners.add(annotationPropertyChangeListener);
    }

    @Override
    public final void addOnAnnotationUpdatedListener(AnnotationUpdates.AnnotationListener annotationListener) {
        this.annotation.annotationListeners.add(annotationListener);
    }

    @Override
    public final void adjustBoundsForRotation(float f) {
        // Does nothing when no content size is stored.
        RectF contentSize = this.annotation.holder.getContentSize(null);
        if (contentSize != null) {
            if (this.annotation.holder.needsFlippedContentSize()) {
                // For pages turned 90 or 270 degrees this swaps the sides: after sort() a 100x50
                // content box becomes 50 wide and 100 high.
                contentSize = new RectF(0.0f, 0.0f, -contentSize.height(), contentSize.width());
            }
            contentSize.sort();
            RectF rectF = this.annotation.getBoundingBox(null);
            rectF.sort();
            double dRadians = Math.toRadians(getRotation());
            // Size of the content after turning it: a 100 wide, 50 high box at 90 degrees gives
            // width 50 and height 100, both then scaled by f.
            float fWidth = (float) (Math.abs(Math.sin(dRadians) * contentSize.height()) + Math.abs(Math.cos(dRadians) * contentSize.width()));
            float fHeight = (float) (Math.abs(Math.cos(dRadians) * contentSize.height()) + Math.abs(Math.sin(dRadians) * contentSize.width()));
            // Keeps the old centre and puts top above bottom, matching the coordinate layout used
            // by the cloudy-border code.
            RectF rectF2 = new RectF(rectF.centerX() - ((fWidth * f) / 2.0f), rectF.centerY() + ((fHeight * f) / 2.0f), rectF.centerX() + ((fWidth * f) / 2.0f), rectF.centerY() - ((fHeight * f) / 2.0f));
            c.a(rectF2, "newBoundingBox");
            this.annotation.properties.a(9, new RectF(rectF2));
        }
    }

    @Override
    public final void attachToDocument(ha annotationHost, NativeAnnotation nativeAnnotation, Integer num, Integer num2, boolean z) {
        synchronized (this.annotation) {
            // Attaching twice without removeFromDocument in between throws; the message names the
            // current page from key 1.
            if (this.annotation.host != null) {
                throw new IllegalStateException("This annotation is already attached to page " + this.annotation.properties.a(1, Integer.MIN_VALUE).intValue());
            }
            this.annotation.host = annotationHost;
            setNativeAnnotation(nativeAnnotation);
            // Runs after host and native object are set, so the queued content-size actions can
            // read the page rotation.
            Iterator<Runnable> it = this.pendingActions.iterator();
            while (it.hasNext()) {
                it.next().run();
            }
            this.pendingActions.clear();
            // Only when z is set is the document refreshed and the native object attached with the
            // two index arguments.
            if (z) {
                refreshFromDocument();
                getNativeAnnotationManager().attachToDocumentIfNotAttached(nativeAnnotation, num, num2);
            }
            Number annotationId = nativeAnnotation.getAnnotationId();
            if (annotationId != null) {
                // The native id is cut down to an int and written to key 0 only when it differs
                // from the value already there.
                int iIntValue = (int) annotationId.longValue();
                if (this.annotation.properties.a(0, Integer.MIN_VALUE).intValue() != iIntValue) {
                    this.annotation.properties.a(0, Integer.valueOf(iIntValue));
                }
            }
            // Registers annotations whose generator was set before they had a host, the case
            // setAppearanceGenerator skips.
            if (this.annotation.appearanceGenerator != null) {
                ((i) annotationHost.getAnnotationProvider()).b().a(this.annotation);
            }
            // false means the change checks still run but no update notification is sent.
            synchronizeToNativeObjectIfAttached(false);
        }
    }

    @Override
    public final void clearModified() {
        this.annotation.properties.a();
        r3 annotationBitmap = this.annotation.annotationBitmap;
        if (annotationBitmap != null) {
            annotationBitmap.b();
        }
    }

    @Override
    public final void clearTextShouldFit() {
        // Unlike setTextShouldFit, this does nothing at all while detached.
        if (this.annotation.host != null && this.annotation.holder.getNativeAnnotation() != null) {
            this.annotation.nativeAnnotation.setAdditionalDataBoolean("web/freetext/isFitting", null, false);
        }
    }

    @Override
    public final void ensureAnnotationCanBeAttachedToDocument(ha annotationHost) {
        // Throws only when both host and native object are set; after that it merely checks the
        // reply's document.
        if (this.annotation.host != null && this.annotation.holder.getNativeAnnotation() != null) {
            throw new IllegalStateException("Can't add an annotation that is already attached to a document.");
        }
        this.annotation.checkReplyDocument(annotationHost);
    }

    @Override
    public final AnnotationAction getAction() {
        return this.annotation.properties.a(3000, AnnotationAction.class);
    }

    @Override
    public final AnnotationAction getAdditionalAction(AnnotationTriggerEvent annotationTriggerEvent) {
        q additionalActions = getAdditionalActions();
        // Without an actions object no trigger has an action, so null comes back.
        if (additionalActions != null) {
            return additionalActions.a(annotationTriggerEvent);
        }
        return null;
    }

    @Override
    public final q getAdditionalActions() {
        return this.annotation.properties.a(3001, q.class);
    }

    @Override
    public final String getAdditionalData(String str) {
        // Reading additional data needs the native object, so a detached annotation throws.
        if (this.annotation.host == null || this.annotation.holder.getNativeAnnotation() == null) {
            throw new IllegalStateException("Can't get additional data on an annotation that is not attached to a document.");
        }
        return this.annotation.nativeAnnotation.getAdditionalDataString(str);
    }

    @Override
    public final r3 getAnnotationResource() {
        return this.annotation.annotationBitmap;
    }

    @Override
    public final RectF getContentSize(RectF rectF) {
        RectF rectF2 = this.annotation.properties.a(22, RectF.class);
        // null means no content size was ever stored; the caller's rectangle is then left
        // untouched.
        if (rectF2 == null) {
            return null;
        }
        if (rectF == null) {
            rectF = new RectF();
        }
        rectF.set(rectF2);
        return rectF;
    }

    @Override
    public final AnnotationBase getCopy() {
        return this.annotation.createCopy();
    }

    @Override
    public final EdgeInsets getEdgeInsets() {
        // An unset entry gives a new default EdgeInsets, which is not stored.
        return this.annotation.properties.a(1007, EdgeInsets.class, new EdgeInsets());
    }

    @Override
    public final String getInReplyToUuid() {
        return this.annotation.properties.e(21);
    }

    @Override
    public final ha getInternalDocument() {
        return this.annotation.host;
    }

    @Override
    public final NativeAnnotation getNativeAnnotation() {
        return this.annotation.nativeAnnotation;
    }

    @Override
    public final NativeAnnotationManager getNativeAnnotationManager() {
        // Requires attachment; callers such as synchronizeAppearance check this first to avoid the
        // exception.
        if (this.annotation.host != null && this.annotation.holder.getNativeAnnotation() != null) {
            return ((i) this.annotation.host.getAnnotationProvider()).c();
        }
        throw new IllegalStateException("Can't access NativeAnnotationManager when annotation is not attached!");
    }

    @Override
    public final NativeResourceManager getNativeResourceManager() {
        if (this.annotation.host != null && this.annotation.holder.getNativeAnnotation() != null) {
            return ((i) this.annotation.host.getAnnotationProvider()).d();
        }
        throw new IllegalStateException("Can't access NativeResourceManager when annotation is not attached!");
    }

    @Override
    public final int getPageRotation() {
        if (getInternalDocument() != null) {
            // Uses the page index from key 1; a detached annotation reports 0.
            return getInternalDocument().getPageRotation(this.annotation.properties.a(1, Integer.MIN_VALUE).intValue());
        }
        return 0;
    }

    @Override
    public final h getProperties() {
        return this.annotation.properties;
    }

    @Override
    public final List<t6> getQuadrilaterals() {
        List<t6> list = this.annotation.properties.a(5001, List.class);
        // An unset list gives a new empty list, which is not stored.
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public final int getRotation() {
        // Pairs with setRotation: setRotation(90) stores 270 and this returns 90; with nothing
        // stored the result is 360.
        return 360 - this.annotation.properties.a(18, 0).intValue();
    }

    @Override
    public final w4 getSoundAnnotationState() {
        return this.soundState;
    }

    @Override
    public final boolean getTextShouldFit() {
        if (this.annotation.host == null || this.annotation.holder.getNativeAnnotation() == null) {
            return false;
        }
        Boolean additionalDataBoolean = this.annotation.nativeAnnotation.getAdditionalDataBoolean("web/freetext/isFitting");
        return additionalDataBoolean != null && additionalDataBoolean.booleanValue();
    }

    @Override
    public final String getUuid() {
        String string;
        // Locks the properties so two threads cannot each generate a different id; the first id
        // made stays for later calls.
        synchronized (this.annotation.properties) {
            string = this.annotation.properties.e(20);
            if (string == null) {
                string = b.r().a();
                this.annotation.properties.a(20, string);
            }
        }
        return string;
    }

    @Override
    public final AnnotationToolVariant getVariant() {
        String string = this.annotation.properties.e(26);
        return string != null ? AnnotationToolVariant.AudioAttributesCompatParcelizer(string) : AnnotationToolVariant.AudioAttributesCompatParcelizer();
    }

    @Override
    public final void loadFromNative() {
        if (this.annotation.host != null && this.annotation.holder.getNativeAnnotation() != null) {
            this.annotation.properties.a(getNativeAnnotationManager(), getNativeAnnotation());
        }
    }

    @Override
    public final boolean needsFlippedContentSize() {
        // 0 for a detached annotation, so no flipping happens until a page is known.
        int pageRotation = getPageRotation();
        return pageRotation == 90 || pageRotation == 270;
    }

    @Override
    public final boolean needsSyncingWithCore() {
        r3 annotationBitmap = this.annotation.annotationBitmap;
        // A null bitmap adds nothing, so only the properties check then counts.
        return this.annotation.properties.c() || (annotationBitmap != null && annotationBitmap.d());
    }

    @Override
    public final void notifyAnnotationCreated() {
        Iterator it = this.annotation.annotationListeners.iterator();
        while (it.hasNext()) {
            ((AnnotationUpdates.AnnotationListener) it.next()).onAnnotationCreated(this.annotation);
        }
    }

    @Override
    public final void notifyAnnotationRemoved() {
        Iterator it = this.annotation.annotationListeners.iterator();
        while (it.hasNext()) {
            ((AnnotationUpdates.AnnotationListener) it.next()).onAnnotationRemoved(this.annotation);
        }
    }

    @Override
    public final void notifyAnnotationUpdated() {
        Iterator it = this.annotation.annotationListeners.iterator();
        while (it.hasNext()) {
            ((AnnotationUpdates.AnnotationListener) it.next()).onAnnotationUpdated(this.annotation);
        }
    }

    @Override
    public final void prepareForCopy() {
        // Detaches the copy from page and native id with Integer.MIN_VALUE, the same marker
        // removeFromDocument writes to key 0.
        setPageIndex(Integer.MIN_VALUE);
        this.annotation.properties.a(0, Integer.valueOf(Integer.MIN_VALUE));
        // The new id must go to key 20 before getUuid runs, otherwise key 2 would get the old
        // UUID.
        this.annotation.properties.a(20, b.r().a());
        String uuid = getUuid();
        this.annotation.properties.a(2, uuid);
        this.annotation.properties.f(21);
        this.annotation.properties.f(17);
    }

    @Override
    public final void removeFromDocument() {
        // Clearing host and native object makes the annotation count as detached, so
        // attachToDocument can run again.
        this.annotation.host = null;
        this.annotation.properties.a(0, Integer.valueOf(Integer.MIN_VALUE));
        this.annotation.properties.f(17);
        this.annotation.nativeAnnotation = null;
        if (this.annotation.annotationBitmap != null) {
            this.annotation.annotationBitmap.c();
        }
    }

    @Override
    public final void removeOnAnnotationPropertyChangeListener(rf annotationPropertyChangeListener) {
        this.annotation.propertyListeners.remove(annotationPropertyChangeListener);
    }

    @Override
    public final void removeOnAnnotationUpdatedListener(AnnotationUpdates.AnnotationListener annotationListener) {
        this.annotation.annotationListeners.remove(annotationListener);
    }

    @Override
    public final void setAction(AnnotationAction annotationAction) {
        this.annotation.properties.a(3000, annotationAction);
        synchronizeToNativeObjectIfAttached();
    }

    @Override
    public final void setAdditionalAction(AnnotationTriggerEvent annotationTriggerEvent, AnnotationAction annotationAction) {
        q additionalActions = getAdditionalActions();
        // Clearing an event on an annotation without actions creates nothing, leaving key 3001
        // unset.
        if (additionalActions == null && annotationAction == null) {
            return;
        }
        if (additionalActions == null) {
            // Made on demand and stored before the action is added.
            additionalActions = new q(0);
            this.annotation.properties.a(3001, additionalActions);
        }
        additionalActions.a(annotationTriggerEvent, annotationAction);
        if (additionalActions.c()) {
            this.annotation.properties.a(3001, (Object) null);
        } else {
            this.annotation.properties.g(3001);
        }
        // Syncs after every change, including the case where c() leads to the entry being set to
        // null.
        synchronizeToNativeObjectIfAttached();
    }

    @Override
    public final void setAdditionalData(String str, String str2, boolean z) {
        if (this.annotation.host == null || this.annotation.holder.getNativeAnnotation() == null) {
            throw new IllegalStateException("Can't set additional data on an annotation that is not attached to a document.");
        }
        this.annotation.nativeAnnotation.setAdditionalDataString(str, str2, z);
    }

    @Override
    public final void setAnnotationResource(r3 annotationResource) {
        // The old resource gets the same c() call removeFromDocument makes before it is replaced.
        if (this.annotation.annotationBitmap != null) {
            this.annotation.annotationBitmap.c();
        }
        this.annotation.annotationBitmap = annotationResource;
    }

    @Override
    public final void setContentSize(final RectF rectF, boolean z) {
        this.annotation.properties.a(22, new RectF(rectF));
        if (!z) {
            // Needs the page rotation, so it waits until the annotation is attached.
            Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    if (AnnotationDelegate.this.needsFlippedContentSize()) {
                        // The rectangle has top equal to the old width and bottom 0, so 100x50
                        // becomes width 50 and height -100, turned positive when
                        // adjustBoundsForRotation sorts it.
                        AnnotationDelegate.this.annotation.properties.a(22, new RectF(0.0f, rectF.width(), rectF.height(), 0.0f));
                    }
                }
            };
            // Runs at once when a document is known, otherwise waits for attachToDocument.
            if (getInternalDocument() != null) {
                runnable.run();
            } else {
                this.pendingActions.add(runnable);
            }
        }
    }

    @Override
    public final void setEdgeInsets(EdgeInsets edgeInsets) {
        c.a(edgeInsets, "edgeInsets");
        this.annotation.properties.a(1007, edgeInsets);
    }

    @Override
    public final void setInReplyToUuid(String str) {
        this.annotation.properties.a(21, str);
    }

    @Override
    public final void setIsSignature(boolean z) {
        this.annotation.properties.a(2000, Boolean.valueOf(z));
    }

    @Override
    public final void setNativeAnnotation(NativeAnnotation nativeAnnotation) {
        // Locks the delegate itself, which is a different monitor from the annotation lock in
        // attachToDocument.
        synchronized (this) {
            this.annotation.nativeAnnotation = nativeAnnotation;
            o_2.a(this.annotation, nativeAnnotation);
        }
    }

    @Override
    public final void setPageIndex(int i) {
        this.annotation.properties.a(1, Integer.valueOf(i));
    }

    @Override
    public final void setPointsWithoutCoreSync(List<PointF> list) {
        // Annotations that are not PointsAnnotation are left untouched.
        if (this.annotation instanceof PointsAnnotation) {
            if (this.annotation instanceof LineAnnotation) {
                // Line annotations use only the first two points, so a list with fewer than two
                // throws IndexOutOfBoundsException.
                this.annotation.properties.a(100, LineAnnotation.createLinePoints(list.get(0), list.get(1)));
            } else {
                this.annotation.properties.a(103, list);
            }
            PointsAnnotation pointsAnnotation = (PointsAnnotation) this.annotation;
            CategoryEventPair lineEndTypes = pointsAnnotation.getLineEndTypes();
            // Without line ends the box is worked out here and no sync follows; with line ends
            // nothing is computed here and the sync runs instead.
            if (lineEndTypes.startType == LineEndType.NONE && lineEndTypes.endType == LineEndType.NONE) {
                Iterator<PointF> it = pointsAnnotation.getPoints().iterator();
                float fMin = Float.MAX_VALUE;
                float fMin2 = Float.MAX_VALUE;
                float fMax = -Float.MAX_VALUE;
                float fMax2 = -Float.MAX_VALUE;
                while (it.hasNext()) {
                    PointF next = it.next();
                    fMin = Math.min(next.x, fMin);
                    fMax = Math.max(next.x, fMax);
                    fMin2 = Math.min(next.y, fMin2);
                    fMax2 = Math.max(next.y, fMax2);
                }
                RectF rectF = new RectF(fMin, fMin2, fMax, fMax2);
                rectF.sort();
                // Points (10,20) and (30,5) with b4.a giving 4 produce a box from (8,3) to
                // (32,22).
                float inset = -(b4.a(this.annotation) / 2.0f);
                rectF.inset(inset, inset);
                c.a(rectF, "newBoundingBox");
                this.annotation.properties.a(9, new RectF(rectF));
                return;
            }
            synchronizeToNativeObjectIfAttached();
        }
    }

    @Override
    public final void setProperties(h annotationProperties) {
        this.annotation.properties.a(new h(annotationProperties));
    }

    @Override
    public final void setQuadrilaterals(List<t6> list) {
        c.a((Object) list, "Annotation quadrilaterals");
        c.a(list, "Annotation quadrilaterals may not contain null elements.");
        // Stores a new ArrayList, so later changes to the caller's list do not reach the
        // annotation.
        this.annotation.properties.a(5001, new ArrayList(list));
        this.annotation.holder.synchronizeToNativeObjectIfAttached();
    }

    @Override
    public final void setSoundAnnotationState(w4 soundAnnotationState) {
        this.soundState = soundAnnotationState;
    }

    @Override
    public final void setTextShouldFit(boolean z) {
        if (this.annotation.host == null || this.annotation.holder.getNativeAnnotation() == null) {
            throw new IllegalStateException("Can't set shouldFit flag on an annotation that is not attached to a document.");
        }
        // Only FREETEXT annotations accept the flag; any other type throws after the attachment
        // check.
        if (this.annotation.getType() == AnnotationType.FREETEXT) {
            this.annotation.nativeAnnotation.setAdditionalDataBoolean("web/freetext/isFitting", z, false);
            return;
        }
        throw new IllegalStateException("shouldFit flag can be set only on free-text annotations.");
    }

    @Override
    public final void setVariant(AnnotationToolVariant annotationToolVariant) {
        this.annotation.properties.a(26, annotationToolVariant.write);
    }

    @Override
    public final boolean synchronizeToNativeObjectIfAttached() {
        return synchronizeToNativeObjectIfAttached(true, false);
    }

    private boolean needsBitmapSync() {
        boolean zHasChanges;
        synchronized (this.annotation) {
            zHasChanges = this.annotation.annotationBitmap != null && this.annotation.annotationBitmap.a();
        }
        return zHasChanges;
    }

    @Override
    public final void setRotation(int i) {
        // Stores 360 minus the angle reduced modulo 360, so 0 and 360 both store 360, which
        // getRotation reads back as 0.
        this.annotation.properties.a(18, Integer.valueOf(360 - (i % 360)));
    }

    @Override
    public final boolean synchronizeToNativeObjectIfAttached(boolean z) {
        return synchronizeToNativeObjectIfAttached(z, false);
    }

    @Override
    public final boolean synchronizeToNativeObjectIfAttached(boolean z, boolean z2) {
        boolean z3 = false;
        // Detached annotations report no change and notify nobody.
        if (this.annotation.host != null && this.annotation.holder.getNativeAnnotation() != null) {
            boolean zRefreshFromDocument = refreshFromDocument();
            AnnotationBase annotationBase = this.annotation;
            // Uses the non-short-circuit | so the refresh, the property sync and the bitmap check
            // all run even when an earlier one already found a change.
            boolean z4 = zRefreshFromDocument | annotationBase.properties.a(annotationBase.host.getAnnotationProvider(), getNativeAnnotation()) | needsBitmapSync();
            if (z4 && z) {
                // z2 batches bursts: throttleLatest delivers at most one update per 500 ms, always
                // the newest.
                if (z2) {
                    // Throttled updates are delivered on the main thread.
                    if (this.subscription == null) {
                        this.subscription = this.updateSubject.throttleLatest(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThrottledUpdateConsumer(this));
                    }
                    this.updateSubject.onNext(this.annotation);
                } else {
                    // A direct notification ends any throttled stream; the next throttled call
                    // builds a new one.
                    c.a(this.subscription);
                    this.subscription = null;
                    ((i) this.annotation.host.getAnnotationProvider()).e(this.annotation);
                }
            }
            // Returns whether anything changed even when z suppressed the notification.
            z3 = z4;
        }
        return z3;
    }

    /**
     * Makes the same provider call as the non-throttled branch and needs an attached host, since
     * host is not checked here.
     */
    public static void notifyDocumentUpdated(AnnotationDelegate annotationDelegate) {
        ((i) annotationDelegate.annotation.host.getAnnotationProvider()).e(annotationDelegate.annotation);
    }
}
