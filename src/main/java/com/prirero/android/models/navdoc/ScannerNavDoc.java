package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * A QR scanner document ("scanner_nav"): the visitor's own QR code with its image, whether it is
 * shown before the scanner, the content opened at once, and the app scripts run on a scan and on
 * dismissing a result.
 */
public class ScannerNavDoc extends NavDoc {
    private static final long serialVersionUID = 1L;

    @JsonProperty("qr")
    String qr;
    @JsonProperty("qr_image_url")
    String qrImageUrl;
    @JsonProperty("qr_code_first")
    boolean qrCodeFirst;
    @JsonProperty("initial_content_to_expand")
    Map<String, Object> initialContentToExpand;
    @JsonProperty("actions")
    Actions actions = new Actions();

    /** The scripts of a scan and of dismissing its result; either may be missing. */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Actions implements Serializable {
        private static final long serialVersionUID = 1L;

        @JsonProperty("scan")
        AppScriptInfo scan;
        @JsonProperty("dismiss")
        AppScriptInfo dismiss;

        public AppScriptInfo getScan() {
            return scan;
        }

        public AppScriptInfo getDismiss() {
            return dismiss;
        }
    }

    public String getQr() {
        return qr;
    }

    public String getQrImageUrl() {
        return qrImageUrl;
    }

    public boolean isQrCodeFirst() {
        return qrCodeFirst;
    }

    public Map<String, Object> getInitialContentToExpand() {
        return initialContentToExpand;
    }

    /** Never null: a document without actions has an empty set. */
    public Actions getActions() {
        return actions == null ? new Actions() : actions;
    }
}
