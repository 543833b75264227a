// Stand-in for the unserved PDF SDK: a form element (field plus widget), only the members the project calls.
package com.pspdfkit.forms;

public interface FormElement {
    boolean isReadOnly();

    boolean isRequired();

    boolean isExportable();

    TextInputFormat getInputFormat();
}
