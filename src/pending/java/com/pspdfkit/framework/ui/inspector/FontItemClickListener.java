/*
 * Handles a click on a font row: it hands the font to the listener returned by l.b, hides the view
 * from a() on the row of the previous choice, stores this font with l.a(owner, font) and shows
 * that view on the clicked row. The previous row's index is looked up before the new font is
 * stored, since the lookup reads the old choice.
 */
package com.pspdfkit.framework.ui.inspector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import o.JsonTypeInfo;

final class FontItemClickListener implements View.OnClickListener {
    final l owner;
    final JsonTypeInfo font;
    final l.a holder;

    @Override
    public final void onClick(View view) {
        l.b(this.owner).onFontSelected(this.font);
        int index = l.a(this.owner).indexOf(l.d(this.owner));
        RecyclerView.ViewHolder previousHolder = l.c(this.owner).findViewHolderForAdapterPosition(index);
        if (!(previousHolder instanceof l.a)) {
            previousHolder = null;
        }
        l.a previousFontHolder = (l.a) previousHolder;
        // View 4 is INVISIBLE; when the previous row is not currently bound, notifyItemChanged
        // makes the adapter rebind it instead.
        if (previousFontHolder != null) {
            previousFontHolder.a().setVisibility(4);
        } else {
            this.owner.notifyItemChanged(index);
        }
        l.a(this.owner, this.font);
        this.holder.a().setVisibility(0);
    }

    FontItemClickListener(l owner, JsonTypeInfo fontAsset, l.a holder) {
        this.owner = owner;
        this.font = fontAsset;
        this.holder = holder;
    }
}
