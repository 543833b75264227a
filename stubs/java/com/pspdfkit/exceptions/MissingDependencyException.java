// Stand-in for the unserved PDF SDK: thrown when an optional library the viewer needs is missing.
package com.pspdfkit.exceptions;

public class MissingDependencyException extends RuntimeException {
    public MissingDependencyException(String message, Throwable cause) {
        super(message, cause);
    }
}
