/*
 * Each position below list.size() shows the block at that position; while loading is set, one more
 * position shows a centered progress spinner. getItemViewType maps a block to its type's view type
 * and the loading row to VIEW_TYPE_LOADING, and onCreateViewHolder maps these back to holders.
 * Each bind gives the holder a fresh block creator, which loads lazy data before building and
 * theming the view. Since the list is read directly, whoever changes it must send the matching
 * notify call.
 */
package com.prirero.android.adapters.recyclerviews;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.BlockType;

import java.util.List;

/**
 * Shows the blocks of a block list, one holder per block type, and a loading row at the end while
 * a further page is loading. The list is the caller's and is read, never copied.
 */
public class BlocksListRecyclerAdapter extends RecyclerView.Adapter<BlockCreator.BlockViewHolder> {

    /**
     * Returned for any position that has no block, which is only the position after the last
     * block.
     */
    private static final int VIEW_TYPE_LOADING = -1;

    private final List<BlockInfo> list;
    private final JsonNode navThemeDirectives;
    private boolean loading;

    public BlocksListRecyclerAdapter(List<BlockInfo> list, JsonNode navThemeDirectives) {
        this.list = list;
        this.navThemeDirectives = navThemeDirectives;
    }

    public List<BlockInfo> getList() {
        return list;
    }

    /** Shows or hides the loading row after the last block. */
    public void setLoading(boolean loading) {
        // Skipping a repeated value avoids a second insert or remove notice, which would not match
        // getItemCount.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            // The flag is set first, so getItemCount already counts the new row; with 10 blocks
            // the loading row is at position 10 and the count is 11.
            notifyItemInserted(list.size());
        } else {
            notifyItemRemoved(list.size());
        }
    }

    /** The block at this adapter position, or null for the loading row. */
    public BlockInfo getBlock(int position) {
        // Positions outside the list, including the loading row, give null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return list.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        BlockInfo info = getBlock(position);
        return info == null ? VIEW_TYPE_LOADING : info.getBlockType().getViewType();
    }

    @NonNull
    @Override
    public BlockCreator.BlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            FrameLayout row = new FrameLayout(parent.getContext());
            // Staggered grid params let onBindViewHolder make this row full span.
            row.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new BlockCreator.BlockViewHolder(row);
        }
        BlockType type = BlockType.fromViewType(viewType);
        // The block type makes the holder and decides whether it uses the default elevation.
        return type.createBlockViewHolder(parent, type.isDefaultElevation());
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void onBindViewHolder(@NonNull BlockCreator.BlockViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        BlockInfo info = getBlock(position);
        // Span is set only when a staggered grid lays out the holder; other managers keep their
        // own params.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            // The loading row and list headers take the whole width of the grid.
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(
                    info == null || info.getBlockType() == BlockType.LIST_HEADER);
        }
        // The loading row has no block to bind.
        if (info == null) {
            return;
        }
        // A recycled holder gets a new creator for the current block, and the holder keeps a
        // reference to it.
        final BlockCreator creator = info.getNewBlockCreator();
        creator.withViewHolder(holder);
        creator.withNavThemeDirectives(navThemeDirectives);
        holder.setBlockCreator(creator);
        // The view is set up and themed only in the callback, after the block's lazy data has
        // loaded.
        creator.loadLazyBlockData(() -> creator.setupBlockView().themeBlockView());
    }
}
