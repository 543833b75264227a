package com.prirero.android.modules.qrscanner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.block.BlockInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a scan's app script answers: the card shown in the result sheet's header, the nav opened
 * when the sheet is expanded (none when null), and whether the sheet may be dismissed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScanResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("header_card_block")
    BlockInfo<?, ?> headerCardBlock;
    @JsonProperty("nav")
    HashMap<String, Object> nav;
    @JsonProperty("dismissable")
    boolean dismissable;

    public BlockInfo<?, ?> getHeaderCardBlock() {
        return headerCardBlock;
    }

    public HashMap<String, Object> getNav() {
        return nav;
    }

    public boolean isDismissable() {
        return dismissable;
    }
}
