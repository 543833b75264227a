// Stand-in for the unserved PDF SDK: a PDF action attached to an annotation or outline entry.
package com.pspdfkit.annotations.actions;

public abstract class Action {
}
