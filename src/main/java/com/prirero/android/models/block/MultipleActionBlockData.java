package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of a feed block: besides its content, the footer's buttons (leftActions, replaced one by one
 * as their scripts answer), the scripts of its links, the one run when the author is tapped and the
 * one loading the previous page of nested blocks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MultipleActionBlockData<C extends BlockContent>
        extends BlockData<C, MultipleActionBlockData<C>.Actions> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Actions implements Serializable {

        private List<Object> leftActions = new ArrayList<>();
        private List<AppScriptInfo> links = new ArrayList<>();
        private AppScriptInfo feedProfile;
        private AppScriptInfo loadPrevious;

        public List<Object> getLeftActions() {
            return leftActions;
        }

        public List<AppScriptInfo> getLinks() {
            return links;
        }

        public AppScriptInfo getFeedProfile() {
            return feedProfile;
        }

        public AppScriptInfo getLoadPrevious() {
            return loadPrevious;
        }
    }
}
