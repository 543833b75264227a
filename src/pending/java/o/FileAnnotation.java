/*
 * An annotation of the file type. Its content comes from a resource holder, which is created only
 * when the constructor gets a non-null string. getContent reads that holder under the instance
 * lock and returns null when there is none. The annotation reports that it is editable but not
 * resizable, and resize events have no effect.
 */
package o;

import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.p7;
import com.pspdfkit.framework.q3;
import com.pspdfkit.framework.y8;

public class FileAnnotation extends BaseAnnotation {
    private q3 resourceHolder;

    @Override
    public final AnnotationType getAnnotationType() {
        return AnnotationType.FILE;
    }

    public final AnnotationContent getContent() {
        p7 content;
        synchronized (this) {
            q3 resourceholder = this.resourceHolder;
            // p7 is returned as AnnotationContent, so it must be of that type; without a holder
            // the result is null.
            content = resourceholder != null ? resourceholder.g() : null;
        }
        return content;
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final boolean isResizable() {
        return false;
    }

    @Override
    public final void onResize(RectF oldBox, RectF newBox) {
    }

    public FileAnnotation(y8 pdfContext, String str, NativeAnnotation nativeAnnotation) {
        super(pdfContext, nativeAnnotation);
        if (str != null) {
            // The same holder object is kept here for getContent and also passed to the
            // properties.
            q3 resourceholder = new q3(this, str);
            this.resourceHolder = resourceholder;
            this.properties.setAnnotationResource(resourceholder);
        }
    }
}
