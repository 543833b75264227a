/*
 * Holds the display values shared by list rows, namely texts, badge, image, placeholder, scale
 * mode and background image, on top of RowInfo's rawData. toString prints every field together
 * with the inherited rawData.
 */
package com.prirero.android.ui.inflaters.rowinfo;

import com.prirero.android.utils.image.ScaleMode;

public class BaseRowInfo extends RowInfo {
    private static final long serialVersionUID = -104890284496448811L;

    public String title;
    public String subtitle;
    public String badge;
    public String img;
    public String placeHolder;
    public ScaleMode imageScaleMode;
    public String backgroundImage;

    @Override
    public String toString() {
        // Subclasses that add fields override this method again, as PersonRowInfo does.
        return "BaseRowInfo{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", badge='" + badge + '\'' +
                ", img='" + img + '\'' +
                ", placeHolder='" + placeHolder + '\'' +
                ", imageScaleMode=" + imageScaleMode +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", rawData=" + rawData +
                '}';
    }
}
