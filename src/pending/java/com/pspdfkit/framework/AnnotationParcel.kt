/*
 * Packs an annotation reference with its enabled flag, selected flag and page index, so that it
 * can travel through an Android Parcel, and builds a stream of sound annotations from a host.
 * writeToParcel writes the reference, the enabled byte, the selected byte and the page index in
 * that order. The private parcel constructor reads them back in the same order, so the two must
 * change together or the fields will be swapped on restore. CREATOR hands that constructor to the
 * Android framework.
 */
package com.pspdfkit.framework

import android.os.Parcel
import android.os.Parcelable
import io.reactivex.internal.functions.Functions
import lib.BaseAnnotation
import lib.ObjectHelper
import lib.Observable
import lib.ObservableFilter
import lib.ObservableMap
import lib.PdfAnnotation
import lib.RxPlugins

class AnnotationParcel : Parcelable {

    private val annotation: AnnotationReference
    val isEnabled: Boolean
    val isSelected: Boolean
    val pageIndex: Int

    constructor(annotation: PdfAnnotation, isSelected: Boolean, isEnabled: Boolean, pageIndex: Int) {
        this.annotation = AnnotationReference(annotation)
        this.isSelected = isSelected
        this.isEnabled = isEnabled
        this.pageIndex = pageIndex
    }

    private constructor(parcel: Parcel) {
        // The non-null assertion makes a parcel with no reference fail with a NullPointerException
        // here, instead of leaving this non-null field empty.
        annotation = parcel.readParcelable(AnnotationReference::class.java.classLoader)!!
        // Each Boolean takes one byte. Any non-zero byte reads back as true, so the 1 or 0 written
        // in writeToParcel restores exactly.
        isEnabled = parcel.readByte().toInt() != 0
        isSelected = parcel.readByte().toInt() != 0
        pageIndex = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The reference is written with flags 0 and is read back with AnnotationReference's own
        // class loader in the parcel constructor.
        parcel.writeParcelable(annotation, 0)
        parcel.writeByte(if (isEnabled) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isSelected) 1.toByte() else 0.toByte())
        parcel.writeInt(pageIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Keeps only sound annotations and casts them, running the assembly hook after each step.
    @Suppress("UNCHECKED_CAST")
    fun observeSoundAnnotations(document: AnnotationHost): Observable<PdfAnnotation> {
        val annotations = annotation.resolveAnnotation(document)
        ObjectHelper.requireNonNull(SoundAnnotationPredicate, "predicate is null")
        val filtered: Observable<BaseAnnotation> = ObservableFilter(annotations, SoundAnnotationPredicate)
        val filterAssemblyHook = RxPlugins.onObservableAssembly
        // When an assembly hook is set, it may replace the filtered observable. The unchecked cast
        // assumes that the hook returns an observable of the same element type.
        val soundAnnotations: Observable<BaseAnnotation> = if (filterAssemblyHook != null)
            RxPlugins.apply(filterAssemblyHook, filtered) as Observable<BaseAnnotation> else filtered
        ObjectHelper.requireNonNull(PdfAnnotation::class.java, "clazz is null")
        // RxJava's cast function uses Class.cast, so an element that passed the sound filter but
        // is not a PdfAnnotation fails the stream with a ClassCastException.
        val castFunction = Functions.castFunction(PdfAnnotation::class.java)
        ObjectHelper.requireNonNull(castFunction, "mapper is null")
        var result: Observable<PdfAnnotation> = ObservableMap(soundAnnotations, castFunction)
        val mapAssemblyHook = RxPlugins.onObservableAssembly
        if (mapAssemblyHook != null) {
            result = RxPlugins.apply(mapAssemblyHook, result) as Observable<PdfAnnotation>
        }
        return result
    }

    companion object CREATOR : Parcelable.Creator<AnnotationParcel> {

        override fun createFromParcel(parcel: Parcel): AnnotationParcel {
            return AnnotationParcel(parcel)
        }

        /**
         * The array entries start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<AnnotationParcel?> {
            return arrayOfNulls(size)
        }

    }
}
