/*
 * Points to one annotation in a form that can be written to a Parcel. Only the page value and the
 * UUID are parcelled, so a restored reference starts with no model. resolveAnnotation returns the
 * held model, or looks it up through the host's annotation provider and keeps the result.
 */
package com.pspdfkit.framework;

import android.os.Parcel;
import android.os.Parcelable;

import shared.AnnotationModel;
import shared.AsyncValue;

public class AnnotationReference implements Parcelable {
    public static final Creator<AnnotationReference> CREATOR = new Creator<AnnotationReference>() {
        public AnnotationReference createFromParcel(Parcel parcel) {
            return new AnnotationReference(parcel);
        }

        public AnnotationReference[] newArray(int i) {
            return new AnnotationReference[i];
        }
    };
    private final String uuid;
    private int pageIndex;
    private AnnotationModel annotation;

    public AnnotationReference(AnnotationModel annotation) {
        c.a(annotation, "annotation");
        this.annotation = annotation;
        // The page value is property 1 read with a default of Integer.MIN_VALUE; matchesAnnotation
        // compares against the same read.
        this.pageIndex = (Integer) annotation.properties
                .a(1, Integer.MIN_VALUE);
        this.uuid = annotation.internal.getUuid();
    }

    // Restored references look the annotation up by page and UUID and keep it once found.
    public AsyncValue<AnnotationModel> resolveAnnotation(
            ha host) {
        return this.annotation != null ?
                AsyncValue.just(this.annotation) :
                ((i) host.getAnnotationProvider()).b(this.pageIndex, this.uuid)
                        .doOnSuccess(resolved ->
                                this.annotation = resolved);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Writes the page value and then the UUID; the Parcel constructor must read them back in
        // the same order.
        parcel.writeInt(this.pageIndex);
        parcel.writeString(this.uuid);
    }

    /**
     * A match is the same object, or a model whose page value and UUID both equal the stored ones,
     * which is how restored references with no model still match.
     */
    public boolean matchesAnnotation(AnnotationModel other) {
        return other == this.annotation || (Integer) other.properties
                .a(1, Integer.MIN_VALUE) == this.pageIndex &&
                other.internal.getUuid().equals(this.uuid);
    }

    protected AnnotationReference(Parcel parcel) {
        this.pageIndex = parcel.readInt();
        this.uuid = parcel.readString();
    }
}
