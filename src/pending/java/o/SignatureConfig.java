package o;

import com.pspdfkit.framework.c;
import com.pspdfkit.signatures.BiometricSignatureData;
import com.pspdfkit.signatures.SignatureAppearance;
import com.pspdfkit.signatures.SignatureMetadata;

import java.io.OutputStream;

/**
 * Include a SignatureContents object in order to specify pre-generated signature contents
 * or a BiometricSignatureData object with biometric data. Both can't be used together.
 * <ul>
 *  <li>signatureFormField: signature field to which the signature should be attached.</li>
 *  <li>outputStream: OutputStream to which the signed document will be written.</li>
 *  <li>biometricSignatureData: {@link BiometricSignatureData} that contains
 *  biometric data.</li>
 *  <li>signatureAppearance: {@link SignatureAppearance} used to style an appearance
 *  of the signature.</li>
 *  <li>metadata: {@link SignatureMetadata} containing digital signature information.</li>
 * </ul>
 */
public class SignatureConfig {

    public SignatureField signatureFormField;
    public OutputStream outputStream;
    public BiometricSignatureData biometricSignatureData;
    public SignatureAppearance signatureAppearance;
    public SignatureMetadata metadata;
    public SignatureContents signatureContents;
    public Integer firstPage;

    public SignatureConfig(
            final SignatureField signatureFormField,
            final OutputStream outputStream,
            final BiometricSignatureData biometricSignatureData,
            final SignatureAppearance signatureAppearance,
            final SignatureMetadata metadata,
            final SignatureContents signatureContents,
            final Integer firstPage) {
        // Only the biometric data and the contents reach the private constructor, where their
        // combination is checked.
        this(biometricSignatureData, signatureContents);
        this.signatureFormField = signatureFormField;
        this.outputStream = outputStream;
        this.biometricSignatureData = biometricSignatureData;
        this.signatureAppearance = signatureAppearance;
        this.metadata = metadata;
        this.signatureContents = signatureContents;
        this.firstPage = firstPage;
    }

    /**
     * The condition holds when at most one of the two is non-null; leaving both null also passes.
     */
    private SignatureConfig(
            final BiometricSignatureData biometricSignatureData,
            final SignatureContents signatureContents) {
        // Check that Signature Contents and Signature Data is not used simultaneously.
        c.a(signatureContents == null || biometricSignatureData == null,
                "signatureContents and biometricSignatureData can't be used together.");
    }

    /**
     * Holds the parameters for a {@link SignatureConfig}.
     */
    public static final class Builder {
        /**
         * Optional settings are public and mutable; firstPage is an Integer, so null means no page
         * was given.
         */
        public SignatureContents signatureContents;
        public SignatureMetadata metadata;
        public BiometricSignatureData biometricSignatureData;
        public Integer firstPage;
        public SignatureAppearance signatureAppearance;
        /**
         * Required values are final and assigned once, in the constructor, after each is passed to
         * c.a with a label.
         */
        public final SignatureField signatureFormField;
        public final OutputStream outputStream;

        /**
         * Creates a Builder for {@link SignatureConfig}.
         *
         * @param signatureFormField signature widget's form element.
         * @param outputStream       outputStream for signed document
         */
        public Builder(
                final SignatureField signatureFormField,
                final OutputStream outputStream) {

            c.a(signatureFormField, "signatureFormField");
            // The label passed for the stream is "destination", not the parameter name.
            c.a(outputStream, "destination");
            this.signatureFormField = signatureFormField;
            this.outputStream = outputStream;
        }

    }
}
