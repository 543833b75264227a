/*
 * Both reuse checks return true, so RecyclerView rebinds a changed item into its existing view
 * holder. Item changes therefore skip the cross-fade that needs a second holder.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class ItemAnimatorNoChange extends DefaultItemAnimator {
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        return true;
    }
}
