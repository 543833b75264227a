package com.prirero.android.adapters.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter;
import com.prirero.android.models.block.BlockInfo;
import com.roche.mytrialconnect.R;

/**
 * Gives the blocks shown as cards (block types elevated by default) the card margin: a full margin
 * at the sides and half of it above and below, so two cards in a row are a full margin apart.
 */
public class CardMarginDecoration extends RecyclerView.ItemDecoration {

    private final BlocksListRecyclerAdapter adapter;

    public CardMarginDecoration(BlocksListRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        BlockInfo info = adapter.getBlock(parent.getChildAdapterPosition(view));
        if (info == null || !info.getBlockType().isDefaultElevation()) {
            outRect.setEmpty();
            return;
        }
        int margin = (int) view.getResources().getDimension(R.dimen.default_widget_card_margin_double);
        outRect.set(margin, margin / 2, margin, margin / 2);
    }
}
