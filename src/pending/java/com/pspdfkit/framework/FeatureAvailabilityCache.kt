/*
 * Answers which features the license and a given PdfConfiguration allow. Each has-method asks
 * NativeLicense about one feature on first use and keeps the answer in a nullable Boolean field,
 * so later calls skip the native query until clearCache sets every field back to null. The
 * can-methods combine these license answers with configuration settings, and for tools also with
 * device and manifest checks. Every method except canUseAnnotationTool is synchronized on the
 * instance, so a field is filled and read under one lock.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.framework.jni.NativeLicense
import com.pspdfkit.framework.jni.NativeLicenseFeatures
import com.pspdfkit.ui.special_mode.controller.AnnotationTool

import java.util.EnumSet

import o.setSize

open class FeatureAvailabilityCache {

    /**
     * In each of these fields, null means the license has not been asked yet, and true or false is
     * the cached answer.
     */
    private var indexedFtsCache: Boolean? = null
    private var textSelectionCache: Boolean? = null
    private var annotationEditingCache: Boolean? = null
    private var pdfCreationCache: Boolean? = null
    private var documentEditingCache: Boolean? = null
    private var acroFormsCache: Boolean? = null
    private var digitalSignaturesCache: Boolean? = null
    private var annotationRepliesCache: Boolean? = null
    private var imageDocumentCache: Boolean? = null
    private var redactionCache: Boolean? = null
    private var comparisonCache: Boolean? = null

    /**
     * @param configuration The [PdfConfiguration]
     *
     * @return `true` if the user is allowed to edit annotations.
     */
    @Synchronized
    open fun canEditAnnotations(configuration: PdfConfiguration): Boolean {
        // The license check runs first, so the configuration is not read when annotation editing
        // is not licensed.
        return hasAnnotationEditing() && configuration.getDefaultViewModelProviderFactory()
    }

    @Synchronized
    open fun canFillForms(builder: PdfConfiguration): Boolean {
        return hasAcroForms() && builder.onBackPressed()
    }

    @Synchronized
    open fun hasDigitalSignatures(): Boolean {
        // Only the first call, or the first after clearCache, reaches NativeLicense; every
        // has-method below follows the same pattern.
        if (digitalSignaturesCache == null) {
            digitalSignaturesCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.DIGITAL_SIGNATURES))
        }
        // The assertion holds because the field was just filled above, and the lock keeps
        // clearCache from nulling it in between.
        return digitalSignaturesCache!!
    }

    @Synchronized
    open fun hasAnnotationEditing(): Boolean {
        if (annotationEditingCache == null) {
            annotationEditingCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.ANNOTATION_EDITING))
        }
        return annotationEditingCache!!
    }

    @Synchronized
    open fun hasDocumentEditing(): Boolean {
        if (documentEditingCache == null) {
            documentEditingCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.DOCUMENT_EDITING))
        }
        return documentEditingCache!!
    }

    @Synchronized
    open fun hasAcroForms(): Boolean {
        if (acroFormsCache == null) {
            acroFormsCache = NativeLicense.license().supportsFeatures(EnumSet.of(NativeLicenseFeatures.ACRO_FORMS))
        }
        return acroFormsCache!!
    }

    @Synchronized
    open fun hasImageDocument(): Boolean {
        if (imageDocumentCache == null) {
            imageDocumentCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.IMAGE_DOCUMENT))
        }
        return imageDocumentCache!!
    }

    @Synchronized
    open fun hasRedaction(): Boolean {
        if (redactionCache == null) {
            redactionCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.REDACTION))
        }
        return redactionCache!!
    }

    @Synchronized
    open fun hasTextSelection(): Boolean {
        if (textSelectionCache == null) {
            textSelectionCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.TEXT_SELECTION))
        }
        return textSelectionCache!!
    }

    @Synchronized
    open fun hasAnnotationReplies(): Boolean {
        if (annotationRepliesCache == null) {
            annotationRepliesCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.ANNOTATION_REPLIES))
        }
        return annotationRepliesCache!!
    }

    @Synchronized
    open fun hasIndexedFts(): Boolean {
        if (indexedFtsCache == null) {
            indexedFtsCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.INDEXED_FTS))
        }
        return indexedFtsCache!!
    }

    @Synchronized
    open fun clearCache() {
        // After this, each has-method queries NativeLicense again on its next call and caches
        // whatever the license reports at that moment.
        indexedFtsCache = null
        textSelectionCache = null
        annotationEditingCache = null
        pdfCreationCache = null
        documentEditingCache = null
        acroFormsCache = null
        digitalSignaturesCache = null
        annotationRepliesCache = null
        imageDocumentCache = null
        redactionCache = null
        comparisonCache = null
    }

    @Synchronized
    open fun canCreateAnnotation(builder: PdfConfiguration, annotationType: AnnotationType): Boolean {
        if (!canEditAnnotations(builder)) {
            return false
        }
        if (annotationType === AnnotationType.REDACT && !hasRedaction()) {
            return false
        }

        val enabledAnnotationTypes = builder.AudioAttributesImplApi21Parcelizer()
        // An empty type list means no restriction. Example: with editing allowed, REDACT still
        // fails without the REDACTION feature, and any other type passes when the list is empty or
        // contains it.
        return (enabledAnnotationTypes.isEmpty()
            || enabledAnnotationTypes.contains(annotationType))
    }

    @Synchronized
    open fun hasPdfCreation(): Boolean {
        if (pdfCreationCache == null) {
            pdfCreationCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.PDF_CREATION))
        }
        return pdfCreationCache!!
    }

    @Synchronized
    open fun canUseAnnotationReplies(builder: PdfConfiguration): Boolean {
        // Replies are usable unless the configuration returns AnnotationReplyFeatures.DISABLED;
        // identity comparison is exact for enum constants.
        return hasAnnotationReplies() && builder.AudioAttributesCompatParcelizer() !== AnnotationReplyFeatures.DISABLED
    }

    /**
     * This method is not synchronized itself; only the synchronized methods it calls take the
     * lock.
     */
    open fun canUseAnnotationTool(builder: PdfConfiguration, annotationTool: AnnotationTool): Boolean {
        if (!canEditAnnotations(builder)) {
            return false
        }
        val enabledAnnotationTypes = builder.AudioAttributesImplApi21Parcelizer()
        // A tool whose `access$001` is AnnotationType.NONE bypasses the type filter. Any other
        // tool needs its type in a non-empty list; for example, an INK tool is rejected when the
        // list holds only HIGHLIGHT.
        if (enabledAnnotationTypes.isNotEmpty() && annotationTool.`access$001` !== AnnotationType.NONE && !enabledAnnotationTypes.contains(annotationTool.`access$001`)) {
            return false
        }

        if (annotationTool === AnnotationTool.REDACTION && !hasRedaction()) {
            return false
        }

        if (annotationTool === AnnotationTool.MAGIC_INK && !ShapeDetector.isAvailable()) {
            return false
        }

        if (annotationTool === AnnotationTool.SOUND) {
            val context = ServiceLocator.getApplicationContext()
            // SOUND is refused when no application context exists or the manifest lacks
            // RECORD_AUDIO; only the declaration is checked, not whether the permission is
            // granted.
            if (context == null || !PermissionProvider.Factory.create(context).isPermissionDeclaredInManifest("android.permission.RECORD_AUDIO")) {
                return false
            }
        }

        val enabledTools = builder.`MediaBrowserCompat$ItemReceiver`()
        // An empty tool list allows every tool that passed the checks above.
        return (enabledTools.isEmpty() || enabledTools.contains(annotationTool))
    }

    @Synchronized
    open fun canUseFormsWithPermissions(builder: PdfConfiguration, permissions: setSize?): Boolean {
        // A null permissions object always gives false. Otherwise either ANNOTATIONS_AND_FORMS or
        // FILL_FORMS is enough, but canFillForms must also agree.
        return permissions != null && (permissions.hasPermission(DocumentPermissions.ANNOTATIONS_AND_FORMS) ||
            permissions.hasPermission(DocumentPermissions.FILL_FORMS)) && canFillForms(builder)
    }

    @Synchronized
    open fun hasComparison(): Boolean {
        if (comparisonCache == null) {
            comparisonCache = NativeLicense.license()
                .supportsFeatures(EnumSet.of(NativeLicenseFeatures.COMPARISON))
        }
        return comparisonCache!!
    }
}
