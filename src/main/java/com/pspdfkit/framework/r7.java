/*
 * Declares three boolean callbacks, taking a string, an action with its annotation trigger event,
 * or a form field.
 */
package com.pspdfkit.framework;

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent;

import com.pspdfkit.annotations.actions.Action;
import com.pspdfkit.forms.FormField;

public interface r7 {
    boolean a(String str);

    boolean a(Action action, AnnotationTriggerEvent annotationTriggerEvent);

    boolean a(FormField formField);
}
