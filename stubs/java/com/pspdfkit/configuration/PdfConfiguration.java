// Stand-in for the unserved PDF SDK: the viewer configuration, only the members the project calls.
package com.pspdfkit.configuration;

import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollMode;

public class PdfConfiguration {
    private final PageScrollMode scrollMode;
    private final PageLayoutMode layoutMode;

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
}
