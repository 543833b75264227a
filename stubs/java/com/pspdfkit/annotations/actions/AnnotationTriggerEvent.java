// Stand-in for the unserved PDF SDK: the events that trigger an annotation's actions, as the project names them.
package com.pspdfkit.annotations.actions;

public enum AnnotationTriggerEvent {
    FORM_CHANGED
}
