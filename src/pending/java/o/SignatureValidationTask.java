/*
 * Validates a digital signature and also reports whether data follows the signed range. call
 * verifies through a native validator built from the info, then compares the end of the signed
 * byte range with the size of the signed document source. Both results go into one
 * DigitalSignatureValidationResult.
 */
package o;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.jni.NativeDocumentSignatureValidator;
import com.pspdfkit.framework.jni.NativeSignatureValidationResult;
import com.pspdfkit.signatures.DigitalSignatureInfo;
import com.pspdfkit.signatures.DigitalSignatureValidationResult;

import java.util.List;
import java.util.concurrent.Callable;

public final class SignatureValidationTask implements Callable {
    private DigitalSignatureInfo info;

    @Override
    public final Object call() {
        final DigitalSignatureInfo info = this.info;
        final NativeSignatureValidationResult verifyDocument = NativeDocumentSignatureValidator.create(info.AudioAttributesImplBaseParcelizer).verifyDocument(b.o().e());
        final List<Long> read = info.read;
        boolean documentModified = false;
        // The flag stays false when the range list is null or shorter than four entries, or when
        // the index in write is past the document's sources.
        if (read != null) {
            if (read.size() >= 4) {
                final int write = info.write;
                final ha document = info.RemoteActionCompatParcelizer;
                if (write < document.getDocumentSources().size()) {
                    // Entries 2 and 3 are the start and length of the second range: for 0, 1000,
                    // 5000, 3000 the end is 8000, so a source of 8500 bytes marks the document
                    // modified.
                    final long dataSourceSize = uf.a((DocumentDataSource)document.getDocumentSources().get(info.write));
                    // The signed byte range must end exactly at the end of the source data.
                    documentModified = (read.get(2) + read.get(3) != dataSourceSize);
                }
            }
        }
        return new DigitalSignatureValidationResult(verifyDocument, documentModified);
    }

    public SignatureValidationTask(final DigitalSignatureInfo info) {
        this.info = info;
    }
}
