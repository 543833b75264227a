package com.prirero.android.models.block;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.prirero.android.models.AppScriptButton;
import com.prirero.android.models.AppScriptInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of a feed block: besides its content, the footer's buttons (leftActions, replaced one by one
 * as their scripts answer), the script of its links, the one run when the author is tapped, the
 * one loading the previous page of nested blocks, its menu entries and its moderator buttons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MultipleActionBlockData<C extends BlockContent>
        extends BlockData<C, MultipleActionBlockData<C>.Actions> {

    /** The block's actions (typed also where the data is used as a raw type). */
    @Override
    public Actions getActions() {
        return super.getActions();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class Actions implements Serializable {

        private List<Object> leftActions = new ArrayList<>();
        private AppScriptInfo links;
        private AppScriptInfo feedProfile;
        private LoadPreviousAction loadPrevious;
        private List<AppScriptButton> feedContextualMenu = new ArrayList<>();
        private List<Object> moderatorActions = new ArrayList<>();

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

        public List<AppScriptButton> getFeedContextualMenu() {
            return feedContextualMenu;
        }

        public List<Object> getModeratorActions() {
            return moderatorActions;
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
