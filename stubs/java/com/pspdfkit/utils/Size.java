// Stand-in for the unserved PDF SDK: a width and height pair, only the members the project calls.
package com.pspdfkit.utils;

public final class Size {
    public final float width;
    public final float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
