/*
 * Draws a themed separator line. Only themeBlockView does work of its own: it picks the line
 * colour from the contrast-mode helper or the block's color directive, then sets the four margins
 * from the directives. Setup is left to the base class.
 */
package com.prirero.android.models.block.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.block.BlockContent;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;

import o.ServiceLocator;

public class SeparatorBlockCreator extends NewBlockCreator<BlockContent, SeparatorBlockCreator.SeparatorBlockViewHolder> {

    private static final String THEME_COLOR = "color";
    private static final String THEME_MARGIN_TOP = "margin_top";
    private static final String THEME_MARGIN_BOTTOM = "margin_bottom";
    private static final String THEME_MARGIN_LEFT = "margin_left";
    private static final String THEME_MARGIN_RIGHT = "margin_right";

    SeparatorBlockCreator() {
    }

    /**
     * Does not call super.themeBlockView(), so the theming here replaces the base class's theming
     * rather than adding to it.
     */
    @Override
    public SeparatorBlockCreator themeBlockView() {
        ContrastModeHelper helper = ServiceLocator.INSTANCE.contrastModeHelper();
        JsonNode themeNode = getBlockDirectives();

        // In contrast mode the Background2 colour wins and the color directive is ignored; both
        // paths fall back to this resource default.
        int defaultSeparatorColor = viewHolder.separator.getResources().getColor(R.color.block_separator_default);

        // Set separator color
        viewHolder.separator.setBackgroundColor(helper.isContrastMode()
                ? helper.getColor(ContrastModeColor.Background2, defaultSeparatorColor)
                : ThemeHelper.getInstance().parseColorOr(themeNode.path(THEME_COLOR).asText(), defaultSeparatorColor));

        // Set margins
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.separator.getLayoutParams();
        // A missing or non-numeric margin directive gives 0, and each value is used as raw pixels;
        // for example, margin_top 16 yields a 16px top margin. The cast requires the separator's
        // parent to be a LinearLayout.
        layoutParams.topMargin = themeNode.path(THEME_MARGIN_TOP).asInt(0);
        layoutParams.bottomMargin = themeNode.path(THEME_MARGIN_BOTTOM).asInt(0);
        layoutParams.leftMargin = themeNode.path(THEME_MARGIN_LEFT).asInt(0);
        layoutParams.rightMargin = themeNode.path(THEME_MARGIN_RIGHT).asInt(0);
        // Setting the params back makes the view lay out again with the new margins.
        viewHolder.separator.setLayoutParams(layoutParams);

        return this;
    }

    @Override
    public BlockCreator setupBlockView() {
        return super.setupBlockView();
    }

    public static class SeparatorBlockViewHolder extends BlockViewHolder {

        private final View separator;

        public SeparatorBlockViewHolder(ViewGroup root) {
            super(root);
            separator = root.findViewById(R.id.vSeparator);
        }

    }

}
