// Stand-in for the unserved PDF SDK: the viewer configuration, only the members the project calls.
package com.pspdfkit.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.configuration.page.PageScrollMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the page modes, built by the nested builder, which always sets scroll mode PER_PAGE
 * and never passes its three flags on, unlike the SDK.
 */
public class PdfConfiguration implements Parcelable {
    private final PageScrollMode scrollMode;
    private final PageLayoutMode layoutMode;
    private PageScrollDirection scrollDirection;
    private PageFitMode fitMode;
    private List<AnnotationType> editableAnnotationTypes = new ArrayList<>();

    public PdfConfiguration(PageScrollMode scrollMode, PageLayoutMode layoutMode) {
        this.scrollMode = scrollMode;
        this.layoutMode = layoutMode;
    }

    /** The page scroll mode. */
    public PageScrollMode ResultReceiver() {
        return scrollMode;
    }

    /** The page layout mode. */
    public PageLayoutMode RatingCompat() {
        return layoutMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the four modes are parcelled, not the editable annotation types, and no CREATOR
        // reads them back, unlike the SDK.
        dest.writeString(scrollMode == null ? null : scrollMode.name());
        dest.writeString(layoutMode == null ? null : layoutMode.name());
        dest.writeString(scrollDirection == null ? null : scrollDirection.name());
        dest.writeString(fitMode == null ? null : fitMode.name());
    }

    /** The builder: scroll direction, layout and fit modes, the flags and the editable annotation types. */
    public static class write {
        public PageScrollDirection MediaBrowserCompat$ItemReceiver = PageScrollDirection.HORIZONTAL;
        public PageLayoutMode MediaBrowserCompat$CustomActionResultReceiver = PageLayoutMode.AUTO;
        public PageFitMode AudioAttributesImplBaseParcelizer = PageFitMode.FIT_TO_SCREEN;
        public boolean read;
        public boolean RatingCompat;
        public boolean IconCompatParcelizer;
        public List<AnnotationType> MediaMetadataCompat = new ArrayList<>();

        /** Builds the configuration. */
        public PdfConfiguration write() {
            PdfConfiguration configuration = new PdfConfiguration(PageScrollMode.PER_PAGE, MediaBrowserCompat$CustomActionResultReceiver);
            configuration.scrollDirection = MediaBrowserCompat$ItemReceiver;
            configuration.fitMode = AudioAttributesImplBaseParcelizer;
            configuration.editableAnnotationTypes = new ArrayList<>(MediaMetadataCompat);
            return configuration;
        }
    }
}
