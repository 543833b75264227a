// Stand-in for the unserved PDF SDK: the editable properties of an annotation, named by the project only as a type.
package com.pspdfkit.annotations.configuration;

public enum AnnotationProperty {
}
