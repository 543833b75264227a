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
        private AppScriptInfo links;
        private AppScriptInfo feedProfile;
        private LoadPreviousAction loadPrevious;

        public List<Object> getLeftActions() {
            return leftActions;
        }

        public AppScriptInfo getLinks() {
            return links;
        }

        public AppScriptInfo getFeedProfile() {
            return feedProfile;
        }

        public LoadPreviousAction getLoadPrevious() {
            return loadPrevious;
        }
    }

    /** The script that loads the previous page of nested blocks, with the label of its button. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoadPreviousAction extends AppScriptInfo {

        private String label;

        public String getLabel() {
            return label;
        }
    }
}
