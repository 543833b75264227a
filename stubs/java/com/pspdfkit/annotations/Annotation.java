// Stand-in for the unserved PDF SDK: a PDF annotation, only the members the project calls.
package com.pspdfkit.annotations;

public abstract class Annotation {
    private final AnnotationType type;

    protected Annotation(AnnotationType type) {
        this.type = type;
    }

    public AnnotationType getType() {
        return type;
    }
}
