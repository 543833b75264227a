// Stand-in for the unserved Google Mobile Vision library: a detected barcode, only the members the project calls.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;
}
