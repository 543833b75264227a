/*
 * Builds and themes a card block inside a view holder. setupBlockView fills the card's inner
 * linear layout with one view per embedded card element, only on the first call, then hides the
 * placeholder image and lets the layout wrap its content. themeBlockView sets the card background
 * from the theme color, the contrast-mode color or a white default, and installs a click handler
 * that turns the card's action into a runscript URL for the block action executor. Both steps read
 * the block info from getBlockInfo and use the viewHolder set by the base class or
 * setCardBlockViewHolder.
 */
package com.prirero.android.cardblock;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.roche.mytrialconnect.R;
import com.prirero.android.cardblock.data.CardBlockAction;
import com.prirero.android.cardblock.data.CardBlockContent;
import com.prirero.android.cardblock.data.CardBlockInfo;
import com.prirero.android.cardblock.elements.CardElement;
import com.prirero.android.cardblock.elements.CardElementImpl;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;

import java.util.ArrayList;
import java.util.List;

import com.prirero.android.models.block.ExecuteBlockActionsKt;
import common.Logger;
import androidx.cardview.widget.CardView;

public class CardBlockCreator extends NewBlockCreator<CardBlockContent, CardBlockCreator.CardBlockViewHolder> {

    /**
     * ARGB white, used when no theme color is given, when setting the color fails, and as the
     * fallback for the contrast color.
     */
    public static final String CARD_DEFAULT_WHITE_BACKGROUND_COLOR = "#ffffffff";

    /**
     * Null means the element views have not been built; setupBlockView uses it as a one-time
     * guard, so presetting it through setCardElements skips building.
     */
    private List<CardElementImpl> cardElements;

    private final ContrastModeHelper contrastModeHelper = new ContrastModeHelper();

    @Override
    public BlockCreator setupBlockView() {

        super.setupBlockView();

        if (cardElements == null) {

            cardElements = new ArrayList<>();

            CardBlockInfo cardBlockInfo = (CardBlockInfo) getBlockInfo();

            // Without embedded data the list stays empty, so no element views are added but the
            // placeholder is still hidden.
            if (cardBlockInfo.getEmbeddedBlockData() != null) {

                cardElements = cardBlockInfo.getEmbeddedBlockData().getElements();

            }

            addCardElementsViews();

            hideCardPlaceHolder();

        }

        return this;

    }

    public void addCardElementsViews() {


            // An exception from any element aborts the loop and is only logged; views added before
            // it remain in the layout.
            try {

                if (this.viewHolder != null) {

                    for (CardElement ce : cardElements) {

                        // Each element builds its view against the holder's item view and is then
                        // appended in list order.
                        ce.setupView(this.viewHolder.itemView);

                        View view = ce.getView();

                        this.viewHolder.getBlockCardLayout().addView(view);

                    }

                }

            } catch (Exception e) {

                Logger.logException(e);

            }

    }

    public void hideCardPlaceHolder() {

        if (this.viewHolder != null) {

            // Width match-parent and height wrap-content let the card grow to fit the element
            // views once the placeholder is gone.
            this.viewHolder.getBlockCardLayout().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            this.viewHolder.cardBlockPlaceholder.setVisibility(View.GONE);

        }

    }

    @Override
    public BlockCreator themeBlockView() {

        setCardBackgroundColor();

        setActionClickListener();

        return this;

    }


    public void setCardBackgroundColor() {
        try {

            CardBlockInfo cardBlockInfo = (CardBlockInfo) getBlockInfo();

            // The theme color is tried only when the theme exists and its color string is
            // non-empty; otherwise the else branch applies the default.
            if(cardBlockInfo.getEmbeddedBlockData().getCardBlockTheme() != null &&
                    cardBlockInfo.getEmbeddedBlockData().getCardBlockTheme().getBackgroundColor() != null &&
                    !cardBlockInfo.getEmbeddedBlockData().getCardBlockTheme().getBackgroundColor().isEmpty()){

                String cardBackgroundColor = cardBlockInfo.getEmbeddedBlockData().getCardBlockTheme().getBackgroundColor();

                // Contrast mode wins over the theme color, using Background3 with white as
                // fallback; otherwise parseColorOr receives the theme string with white as its
                // fallback.
                int backgroundColor = contrastModeHelper.isContrastMode() ? contrastModeHelper.getColor(ContrastModeColor.Background3, Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR)) : ThemeHelper.getInstance().parseColorOr(cardBackgroundColor, Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR));

                ((CardView)this.viewHolder.rootCardView).setCardBackgroundColor(backgroundColor);

            }else {

                int backgroundColor = contrastModeHelper.isContrastMode() ? contrastModeHelper.getColor(ContrastModeColor.Background3, Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR)) : Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR);

                ((CardView)this.viewHolder.rootCardView).setCardBackgroundColor(backgroundColor);

            }

        } catch (Exception e) {

            // Any exception, for instance from missing embedded data, is logged and the same
            // default as the else branch is applied.
            showErrorLog("Block-Card - Exception while setting the background color card: " + e);

            int backgroundColor = contrastModeHelper.isContrastMode() ? contrastModeHelper.getColor(ContrastModeColor.Background3, Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR)) : Color.parseColor(CARD_DEFAULT_WHITE_BACKGROUND_COLOR);

            ((CardView)this.viewHolder.rootCardView).setCardBackgroundColor(backgroundColor);

        }
    }

    private void setActionClickListener() {

        CardBlockInfo cardBlockInfo = (CardBlockInfo) getBlockInfo();

        // Requires embedded block data; unlike the background step, no exception is caught here.
        CardBlockAction cardBlockAction = cardBlockInfo.getEmbeddedBlockData().getCardBlockAction();

        if (cardBlockAction != null) {

            this.viewHolder.rootCardView.setOnClickListener(v -> {

                List<String> urls2Handle = new ArrayList<>();

                String url = "spotme://runscript?{\"path\":\"" + cardBlockAction.getActionPath() + "\",\"params\":" + cardBlockAction.getActionParams() + "}";

                urls2Handle.add(url);

                // The URL is built inside the handler, so each tap reads the action's path and
                // params at that moment.
                ExecuteBlockActionsKt.executeBlockActions(urls2Handle);

            });

        }

    }

    public void showErrorLog(String errorMessage) {

        Logger.logError(errorMessage);

    }

    public void setCardBlockViewHolder(CardBlockViewHolder viewHolder) {

        this.viewHolder = viewHolder;

    }

    public void setCardElements(List<CardElementImpl> cardElements){

        this.cardElements = cardElements;

    }

    /**
     * Caches the card root, the inner layout that receives element views and the placeholder
     * image.
     */
    public static class CardBlockViewHolder extends BlockCreator.BlockViewHolder {

        public LinearLayout blockCardLayout;

        public ViewGroup rootCardView;

        public ImageView cardBlockPlaceholder;

        public CardBlockViewHolder(ViewGroup blockCard) {

            super(blockCard);

            // setCardBackgroundColor casts this root to CardView, so blockCard must be a CardView.
            this.rootCardView = blockCard;

            this.blockCardLayout = blockCard.findViewById(R.id.blockCardLayout);

            // hide this when block will load.
            this.cardBlockPlaceholder = blockCard.findViewById(R.id.cardBlockPlaceholder);

        }

        public LinearLayout getBlockCardLayout() {

            return blockCardLayout;

        }

    }

}
