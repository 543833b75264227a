/*
 * Binds a list header block: a title plus a subtitle that is shown only when the content has one,
 * both styled with the Foreground1 contrast colour instead of block directives.
 */
package com.prirero.android.models.block.common;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.NullNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;

public class ListHeaderBlockCreator extends NewBlockCreator<ListHeaderContent, ListHeaderBlockCreator.ListHeaderBlockViewHolder> {

    ListHeaderBlockCreator() {
    }

    @Override
    public ListHeaderBlockCreator setupBlockView() {
        super.setupBlockView();
        // A null or empty subtitle is set to GONE so it takes no space under the title.
        if (!TextUtils.isEmpty(getBlockContent().getSubtitle())) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(getBlockContent().getSubtitle());
        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public ListHeaderBlockCreator themeBlockView() {
        super.themeBlockView();
        // Both calls pass an empty key and NullNode rather than getBlockDirectives(), so no
        // per-block theme values reach these two views.
        Themer.applyTextStyle("", viewHolder.subtitle, NullNode.getInstance(), ContrastModeColor.Foreground1);
        Themer.applyTextStyle("", viewHolder.titleView, NullNode.getInstance(), ContrastModeColor.Foreground1);
        return this;
    }

    public static class ListHeaderBlockViewHolder extends BlockViewHolder {

        TextView subtitle;

        public ListHeaderBlockViewHolder(ViewGroup root) {
            super(root);
            subtitle = (TextView) root.findViewById(R.id.listHeaderSubtitle);
        }

        /**
         * Gives the id of the title view used in the list header layout.
         */
        @Override
        public int getBlockTitleId() {
            return R.id.listHeaderTitle;
        }
    }

}
