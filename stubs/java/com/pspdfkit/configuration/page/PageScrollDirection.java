// Stand-in for the unserved PDF SDK: the direction pages scroll in, from the project's calls only.
package com.pspdfkit.configuration.page;

public enum PageScrollDirection {
    HORIZONTAL, VERTICAL
}
