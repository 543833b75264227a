// Stand-in for the unserved PDF SDK: a form field of a document, only the members the project calls.
package com.pspdfkit.forms;

public interface FormField {
    boolean isReadOnly();

    TextInputFormat getInputFormat();
}
