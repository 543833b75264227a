/*
 * Shows a card with a vertical list of signers taken from a map keyed by identifier. The list is
 * re-sorted by name whenever the signers or the selected identifier change, with the selected
 * entry moved to the top and given its own view type. Tapping a row passes that row's identifier
 * to the click handler's target and dismisses its dialog. The selected row's delete button clears
 * the target's identifier instead. While measuring, the card's width is rounded up to a whole
 * number of columns when that still fits.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.framework.UiUtils;
import com.roche.mytrialconnect.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import o.ActivityStarter;
import common.Signer;
import o.TextViewCompoundDrawables;

public class SignerPickerView extends CardView {
    private List<Map.Entry<String, Signer>> signers;
    private OnSignerClickedListener  onSignerClickedListener;
    private String selectedSignerIdentifier;
    private SignerAdapter adapter;

    public interface OnSignerClickedListener {

    }

    /**
     * Inflates the card's content into this view and attaches the adapter and a vertical layout
     * manager to the list it contains.
     */
    public SignerPickerView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(2131624311, this, true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pspdf__signerRecyclerList);
        adapter = new SignerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Take min width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This first pass gives the content's own width, which the second pass rounds up.
        int calculatedWidth = getMeasuredWidth();
        int maxWidth = Integer.MAX_VALUE;
        // With UNSPECIFIED the cap stays at Integer.MAX_VALUE, so the rounded width is always
        // used. With EXACTLY the cap is the measured width, so rounding only takes effect when the
        // width is already a whole multiple.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                maxWidth = availableWidth;
                break;
            case MeasureSpec.EXACTLY:
                maxWidth = calculatedWidth;
                break;
        }

        // Round the width up to a multiple of the item width, if that still fits.
        final int columnWidth = getResources().getDimensionPixelSize(2131165783);
        // For example, a column width of 100 and a measured width of 250 give ceil(2.5) = 3
        // columns, so 300. Under AT_MOST 280 that exceeds the cap, and 250 is kept.
        int scaledWidth = columnWidth * (int) Math.ceil(calculatedWidth / (float) columnWidth);
        super.onMeasure(MeasureSpec.makeMeasureSpec(scaledWidth <= maxWidth ? scaledWidth : calculatedWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void setOnSignerClickedListener(final OnSignerClickedListener listener) {
        onSignerClickedListener = listener;
    }

    public void setSelectedSignerIdentifier(String identifier) {
        // This is a null-safe equality check, so setting the same identifier again, including
        // null, skips a re-sort and rebind.
        if (selectedSignerIdentifier == identifier || (selectedSignerIdentifier != null && selectedSignerIdentifier.equals(identifier))) {
            return;
        }

        selectedSignerIdentifier = identifier;
        refreshSigners();
    }

    public void setSigners(Map<String, Signer> signers) {
        // The entries are copied into a list so they can be sorted without reordering the map. A
        // null map throws here.
        this.signers = new ArrayList<>(signers.entrySet());
        refreshSigners();
    }

    private void refreshSigners() {
        // The selection may be set before any signers arrive. It is stored and applied by the next
        // setSigners.
        if (signers == null) {
            return;
        }
        // The selection is captured in a final local so the anonymous comparator can read it.
        final String selected = selectedSignerIdentifier;

        // sort all the items by name, keep selected item always at position zero.
        Collections.sort(signers, new Comparator<Map.Entry<String, Signer>>() {
            // Collator.getInstance uses the default locale, so names sort by language rules rather
            // than by raw character codes.
            private Collator collator = Collator.getInstance();

            @Override
            public int compare(Map.Entry<String, Signer> a, Map.Entry<String, Signer> b) {
                // Keys are matched against the captured identifier, so the selected entry compares
                // lower than every other entry and ends up at index 0.
                if (a.getKey().equals(selected)) {
                    return -1;
                } else if (b.getKey().equals(selected)) {
                    return 1;
                }
                return collator.compare(a.getValue().name, b.getValue().name);
            }
        });

        // notify adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter for the signer list.
     */
    private class SignerAdapter extends RecyclerView.Adapter {

        public void bindSignerItem(SignerViewHolder holder, int position) {
            final Map.Entry<String, Signer> signerNamePair = signers.get(position);
            final Signer signer = signerNamePair.getValue();
            final String signerIdentifier = signerNamePair.getKey();

            holder.nameText.setText(signer.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSignerClickedListener != null) {
                        // The registered listener must be a SignerClickHandler; any other
                        // implementation throws ClassCastException on the first tap.
                        SignerClickHandler handler = (SignerClickHandler) onSignerClickedListener;
                        handler.signerTarget.setSignerIdentifier(signerIdentifier);
                        handler.dialog.dismiss();
                    }
                }
            });

            // The delete action writes null to the target and then dismisses, just as a normal tap
            // writes the row's identifier.
            SelectedSignerView.OnDeleteButtonClickedListener deleteClickListener = () -> {
                if (onSignerClickedListener != null) {
                    SignerClickHandler handler = (SignerClickHandler) onSignerClickedListener;
                    handler.signerTarget.setSignerIdentifier(null);
                    handler.dialog.dismiss();
                }
            };
            // Only rows built as SelectedSignerView, view type 0, have a delete button to wire.
            if (holder.itemView instanceof SelectedSignerView) {
                ((SelectedSignerView)holder.itemView).setOnDeleteButtonClickedListener(deleteClickListener);
            }
        }

        @Override
        public int getItemCount() {
            // The list stays empty until setSigners has been called.
            return signers != null ? signers.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // the selected signer is always at position zero and gets its own view.
            return selectedSignerIdentifier != null && position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSignerItem((SignerViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 0) {
                itemView = new SelectedSignerView(parent.getContext());
                // SelectedSignerView is built in code, so it needs list layout params here to fill
                // the row width.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(2131624309, parent, false);
                TextView textView = (TextView) itemView;
                Drawable[] drawables = TextViewCompoundDrawables.getDrawables(textView);
                int drawableTintColor = ActivityStarter.getColor(SignerPickerView.this.getContext(), 2131099934);
                // Each of the four compound drawables is tinted with the same color. Empty slots
                // stay null.
                for (int i = 0; i < 4; i++) {
                    if (drawables[i] != null) {
                        drawables[i] = UiUtils.tintDrawable(drawables[i], drawableTintColor);
                    }
                }
                TextViewCompoundDrawables.setDrawables(textView, drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            return new SignerViewHolder(itemView);
        }
    }

    /**
     * Holds the text view showing the signer's name.
     */
    static class SignerViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        SignerViewHolder(View itemView) {
            super(itemView);
            // Both view types are looked up by the same text view id, which the SelectedSignerView
            // and the inflated row both have to supply.
            nameText = (TextView) itemView.findViewById(R.id.pspdf__signature_list_signer_item_textview);
        }
    }
}
