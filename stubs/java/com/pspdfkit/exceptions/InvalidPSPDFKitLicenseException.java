// Stand-in for the unserved PDF SDK: thrown when the licence does not cover a feature used.
package com.pspdfkit.exceptions;

public class InvalidPSPDFKitLicenseException extends RuntimeException {
}
