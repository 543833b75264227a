/*
 * Answers signature-specific queries about the signature form field held by the inherited options
 * base. It can return the field's digital signature info, test whether that info carries data, and
 * find an ink signature annotation overlapping the field. Both signature-info queries run a
 * license check first and throw when it fails. The annotation lookup goes through the widget
 * annotation's internal document and that document's annotation provider.
 */
package o;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.ha;
import com.pspdfkit.signatures.DigitalSignatureInfo;

import java.util.ArrayList;

public class SignatureFormFieldOptions extends AbstractFormFieldOptions {
    SignatureFormFieldOptions(SignatureFormField formField, FormFieldContext pdfConfiguration) {
        super(formField, pdfConfiguration);
    }

    @Override
    public final FormType getType() {
        return FormType.SIGNATURE;
    }

    public final SignatureFormField getSignatureFormField() {
        return (SignatureFormField) super.getFormField();
    }

    public final DigitalSignatureInfo getDigitalSignatureInfo() {
        SignatureFormField formField = (SignatureFormField) super.getFormField();
        // When b.j().c() is false, callers get an InvalidPSPDFKitLicenseException instead of the
        // info, so this check has to stay ahead of the return.
        if (!b.j().c()) {
            throw new InvalidPSPDFKitLicenseException("Retrieving digital signature information of a form field requires the digital signature feature in your license.");
        }
        return formField.digitalSignatureInfo;
    }

    public final boolean hasDigitalSignatureData() {
        SignatureFormField formField = (SignatureFormField) super.getFormField();
        if (!b.j().c()) {
            throw new InvalidPSPDFKitLicenseException("Retrieving digital signature information of a form field requires the digital signature feature in your license.");
        }
        // True only for a non-null array with at least one entry, so an empty array counts as
        // having no data.
        return formField.digitalSignatureInfo.AudioAttributesCompatParcelizer != null && formField.digitalSignatureInfo.AudioAttributesCompatParcelizer.length > 0;
    }

    // Returns the first ink signature annotation overlapping this field, if any.
    public final InkSignatureAnnotation getSignatureAnnotation() {
        BaseAnnotation annotation;
        // Without an internal document there is no annotation provider to search, so the method
        // returns null.
        ha document = widgetAnnotation.internal.getInternalDocument();
        if (document == null) {
            return null;
        }
        // The native field is asked for the ids of overlapping ink signatures, using the widget's
        // property 0, which falls back to Integer.MIN_VALUE when unset.
        ArrayList<Integer> overlappingAnnotationIds = ((SignatureFormField) super.getFormField()).internalField.getNativeFormField().getOverlappingInkSignatureIds(widgetAnnotation.properties.get(0, Integer.MIN_VALUE).intValue());
        // Only the first overlapping id is tried, together with property 1. If that annotation is
        // missing or is not an InkSignatureAnnotation, the result is null and later ids are never
        // checked.
        if (!overlappingAnnotationIds.isEmpty() && (annotation = document.getAnnotationProvider().getAnnotation(widgetAnnotation.properties.get(1, Integer.MIN_VALUE).intValue(), overlappingAnnotationIds.get(0).intValue())) != null && (annotation instanceof InkSignatureAnnotation)) {
            return (InkSignatureAnnotation) annotation;
        }
        return null;
    }
}
