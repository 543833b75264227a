/*
 * Holds an annotation tool session (tool, variant, selected annotations, form field and text
 * selection) so it can be written to a Parcel and rebuilt later. Annotations and the form field
 * are kept as AnnotationReference values rather than live objects. loadAnnotations and
 * getFormFields turn those references back into objects asynchronously against an AnnotationHost.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order.
 */
package com.pspdfkit.framework.views.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.AnnotationHost;
import com.pspdfkit.framework.AnnotationReference;
import com.pspdfkit.framework.ServiceLocator;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.Observable;
import io.reactivex.internal.operators.maybe.MaybeFlatten;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.Annotation;
import o.FormAnnotation;
import o.FormField;
import o.ParcelableVolumeInfo;
import o.containedType;
import o.createInitial;
import o.findSymbol;
import o.isFinal;
import o.totalCount;

public class AnnotationToolState implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor, so it relies on that
     * constructor's read order.
     */
    public static final Parcelable.Creator<AnnotationToolState> CREATOR = new Parcelable.Creator<AnnotationToolState>() {
        @Override // android.os.Parcelable.Creator
        public AnnotationToolState createFromParcel(Parcel parcel) {
            return new AnnotationToolState(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public AnnotationToolState[] newArray(int i) {
            return new AnnotationToolState[i];
        }
    };
    /**
     * References instead of annotation objects keep the state parcelable; they only become
     * annotations again once resolved against a host.
     */
    private final List<AnnotationReference> annotations;
    private final AnnotationReference formField;
    private final TextSelection textSelection;
    private final AnnotationTool tool;
    private final AnnotationToolVariant variant;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * annotationList must not be null because its size is read at once; a null formField leaves
     * the stored reference null, which hasFormField reports as false.
     */
    public AnnotationToolState(AnnotationTool annotationTool, AnnotationToolVariant annotationToolVariant, List<Annotation> annotationList, FormField formField, TextSelection textSelection) {
        this.tool = annotationTool;
        this.variant = annotationToolVariant;
        this.formField = formField != null ? new AnnotationReference(formField.annotation) : null;
        this.textSelection = textSelection;
        this.annotations = new ArrayList<>(annotationList.size());
        for (Annotation annotation : annotationList) {
            this.annotations.add(new AnnotationReference(annotation));
        }
    }

    public AnnotationTool getTool() {
        return this.tool;
    }

    public AnnotationToolVariant getVariant() {
        return this.variant;
    }

    public TextSelection getTextSelection() {
        return this.textSelection;
    }

    public boolean hasAnnotations() {
        return !this.annotations.isEmpty();
    }

    public boolean hasFormField() {
        return this.formField != null;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        AnnotationTool annotationTool = this.tool;
        // The tool is stored by enum name, with null written for a missing tool so the reader can
        // restore null instead of calling valueOf.
        parcel.writeString(annotationTool == null ? null : annotationTool.name());
        // The variant is written with flags 0, while the form field and text selection pass on the
        // caller's flags.
        parcel.writeParcelable(this.variant, 0);
        // Read back with createTypedArrayList and AnnotationReference.CREATOR, so the list comes
        // back in the same order.
        parcel.writeTypedList(this.annotations);
        parcel.writeParcelable(this.formField, i);
        parcel.writeParcelable(this.textSelection, i);
    }

    public findSymbol<List<Annotation>> loadAnnotations(final AnnotationHost annotationHost) {
        List<AnnotationReference> list = this.annotations;
        // An empty selection returns at once and does not touch the scheduler.
        if (list.isEmpty()) {
            return findSymbol.read(Collections.emptyList());
        }
        // Each reference is resolved on the scheduler from getActivity(). With a null host every
        // reference maps to the same result used for non-widget annotations below, which
        // flatMapMaybe drops, so the list ends up empty. References that fail to resolve are
        // dropped as well, so the result can be shorter than the stored list.
        return Observable.fromIterable(list).subscribeOn(ServiceLocator.getSchedulerProvider().getActivity())
                .flatMapMaybe(annotationReference -> annotationHost == null ? totalCount.RemoteActionCompatParcelizer() : annotationReference.resolveAnnotation(annotationHost)).toList();
    }

    public totalCount<FormField> getFormFields(AnnotationHost annotationHost) {
        AnnotationReference annotationReference = this.formField;
        // A missing form field reference or host yields the result from the final return instead
        // of resolving anything.
        if (annotationReference != null && annotationHost != null) {
            totalCount source = annotationReference.resolveAnnotation(annotationHost);
            // Resolves the form field behind a widget annotation, empty for any other annotation.
            containedType mapper = (containedType<Annotation, createInitial>) annotation -> {
                if (annotation.getType() == AnnotationType.WIDGET) {
                    FormAnnotation formAnnotation = (FormAnnotation) annotation;
                    AnnotationHost host = formAnnotation.host;
                    return host != null ? host.getFormProvider().getFormFieldAsync(formAnnotation) : totalCount.RemoteActionCompatParcelizer();
                }
                return totalCount.RemoteActionCompatParcelizer();
            };
            isFinal.write(mapper, "mapper is null");
            // Flattening chains the lookups, so the form field is fetched only after the
            // annotation reference has resolved.
            totalCount flattened = new MaybeFlatten<>(source, mapper);
            containedType assemblyHook = ParcelableVolumeInfo.MediaBrowserCompat$MediaItem;
            // When ParcelableVolumeInfo.MediaBrowserCompat$MediaItem is set, the flattened result
            // is passed through AudioAttributesCompatParcelizer; otherwise it is returned
            // unchanged.
            return assemblyHook != null ? (totalCount) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(assemblyHook, flattened) : flattened;
        }
        return totalCount.RemoteActionCompatParcelizer();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change to one side
     * needs the same change to the other.
     */
    protected AnnotationToolState(Parcel parcel) {
        String readString = parcel.readString();
        // valueOf throws if the stored name matches no AnnotationTool constant.
        this.tool = readString == null ? null : AnnotationTool.valueOf(readString);
        this.variant = (AnnotationToolVariant) parcel.readParcelable(AnnotationToolVariant.class.getClassLoader());
        this.annotations = parcel.createTypedArrayList(AnnotationReference.CREATOR);
        this.formField = (AnnotationReference) parcel.readParcelable(AnnotationReference.class.getClassLoader());
        this.textSelection = (TextSelection) parcel.readParcelable(TextSelection.class.getClassLoader());
    }
}
