// Stand-in for the unserved PDF SDK: how pages scroll, written from the project's calls only.
package com.pspdfkit.configuration.page;

public enum PageScrollMode {
    PER_PAGE
}
