// Stand-in for the unserved PDF SDK: the kinds of PDF action, those the project names.
package com.pspdfkit.annotations.actions;

public enum ActionType { JAVASCRIPT, IMPORT_DATA }
