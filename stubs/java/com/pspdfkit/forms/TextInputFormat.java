// Stand-in for the unserved PDF SDK: the input format of a text form field, as the project names them.
package com.pspdfkit.forms;

public enum TextInputFormat {
    NORMAL, PLAIN_TEXT, NUMBER, DATE, TIME
}
