// Stand-in for the unserved PDF SDK: the review state an author gives a note, named by the project only as a type.
package com.pspdfkit.annotations.note;

public enum AuthorState {
}
