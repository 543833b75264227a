// Stand-in for the unserved PDF SDK: the kind of share a target performs, named by the project only as a type.
package com.pspdfkit.document.sharing;

public enum ShareAction {
}
