// Stand-in for the unserved PDF SDK: how a page is fitted into the viewer, from the project's calls only.
package com.pspdfkit.configuration.page;

public enum PageFitMode {
    FIT_TO_SCREEN, FIT_TO_WIDTH
}
