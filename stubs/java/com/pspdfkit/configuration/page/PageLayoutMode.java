// Stand-in for the unserved PDF SDK: single, double or automatic page layout, from the project's calls only.
package com.pspdfkit.configuration.page;

public enum PageLayoutMode {
    SINGLE, DOUBLE, AUTO
}
