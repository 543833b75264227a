// Stand-in for the unserved PDF SDK: the kinds of PDF annotation, only those the project names.
package com.pspdfkit.annotations;

public enum AnnotationType {
    SOUND, REDACT, HIGHLIGHT, SQUIGGLY, STRIKEOUT, UNDERLINE, NOTE
}
