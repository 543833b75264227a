/*
 * Turns a list of entries into list rows, one freshly inflated row per visible entry, each with a
 * title, a tinted icon and one child view per sub-item. setItems copies the list, and every change
 * (items, style, or the binding flag switched by a() and b()) goes through the overridden
 * notifyDataSetChanged. That method rebuilds visibleItems before the base adapter redraws, so
 * getCount, getItem and getView positions always index the filtered list. bindingsEnabled decides
 * which entries are hidden, which sub-items appear, whether labels are editable and whether
 * binding buttons are shown and clickable.
 */
package com.pspdfkit.framework.ui.documentinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.document.PageBinding;
import com.pspdfkit.framework.i6;
import com.pspdfkit.framework.p8;
import com.pspdfkit.framework.uf;
import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.List;

import o.SubcomposeLayoutKt$SubcomposeLayout$2;

public class DocumentInfoAdapter extends ArrayAdapter implements p8 {

    /**
     * Full list given to setItems; visibleItems is rebuilt from it on each notifyDataSetChanged
     * and must not be edited directly.
     */
    private List<c> items = new ArrayList<>();
    private List<c> visibleItems = new ArrayList<>();
    private boolean bindingsEnabled = false;
    private i6 style;

    public DocumentInfoAdapter(@NonNull Context context) {
        super(context, 0);

        style = new i6(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is never reused, so the content
        // layout starts empty and sub-item views are never added twice.
        View groupView = inflater.inflate(2131624256, parent, false);

        c documentInfoGroup = visibleItems.get(position);
        if (items.isEmpty() || documentInfoGroup == null) {
            return groupView;
        }

        // The entry's d() value picks which style value is passed to a(...): SIZE gets L, CHANGES
        // gets K, any other value gets J.
        c.b groupType = documentInfoGroup.d();
        if (groupType == c.b.SIZE) {
            documentInfoGroup.a(style.L);
        } else if (groupType == c.b.CHANGES) {
            documentInfoGroup.a(style.K);
        } else {
            documentInfoGroup.a(style.J);
        }

        TextView titleTextView = (TextView) groupView.findViewById(R.id.pspdf__document_info_group_title);
        if (titleTextView != null) {
            titleTextView.setText(documentInfoGroup.c());
            titleTextView.setTextColor(style.E);
        }

        ImageView iconImageView = (ImageView) groupView.findViewById(R.id.pspdf__document_info_group_icon);
        if (iconImageView != null) {
            Drawable icon = SubcomposeLayoutKt$SubcomposeLayout$2.write(getContext(), documentInfoGroup.a());
            iconImageView.setImageDrawable(uf.a(icon, style.I));
        }

        LinearLayout contentLayout = (LinearLayout) groupView.findViewById(R.id.pspdf__document_info_group_content_layout);
        List<d> itemsInGroup = documentInfoGroup.b();
        for (d groupItem : itemsInGroup) {
            // Sub-items whose d() is true appear only while bindings are enabled; the others
            // always appear.
            if (bindingsEnabled || !groupItem.d()) {
                View itemView;
                // Instances of e get the layout with two edge buttons from createBindingItemView;
                // every other sub-item gets a plain label row.
                if (groupItem instanceof e) {
                    itemView = createBindingItemView(parent, (e) groupItem);
                } else {
                    itemView = LayoutInflater.from(getContext()).inflate(2131624257, parent, false);

                    EditText textView = itemView.findViewById(R.id.pspdf__document_info_item_label);
                    // The label is editable only when bindings are enabled and the sub-item's c()
                    // is true.
                    textView.setEnabled(bindingsEnabled && groupItem.c());
                    textView.addTextChangedListener(new a(this, groupItem));
                    textView.setText(groupItem.a(getContext()));
                    textView.setTextColor(style.G);
                    // Sub-items with c() true show a string resource as hint, the rest show "-",
                    // so an empty read-only value reads as a dash.
                    textView.setHint(groupItem.c() ? getContext().getString(2132017554) : "-");
                    textView.setHintTextColor(style.H);
                }

                TextView title = (TextView) itemView.findViewById(R.id.pspdf__document_info_item_title);
                title.setText(groupItem.a());
                title.setTextColor(style.F);

                contentLayout.addView(itemView);
            }
        }
        return groupView;
    }

    private View createBindingItemView(ViewGroup parent, e bindingGroupItem) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View itemView = inflater.inflate(2131624258, parent, false);

        final EditText textView = itemView.findViewById(R.id.pspdf__document_info_item_label);
        textView.setText(bindingGroupItem.a(getContext()));
        textView.setTextColor(style.G);

        final PageBindingView leftButton = itemView.findViewById(R.id.pspdf__document_info_left_binding);
        leftButton.setPageBinding(PageBinding.LEFT_EDGE);
        leftButton.a(style.H, style.G, style.E);
        // Selection mirrors the item's current e() value, so at most one of the two buttons starts
        // selected.
        leftButton.setSelected(bindingGroupItem.e() == PageBinding.LEFT_EDGE);
        leftButton.setVisibility(bindingsEnabled ? View.VISIBLE : View.GONE);

        final PageBindingView rightButton = itemView.findViewById(R.id.pspdf__document_info_right_binding);
        rightButton.setPageBinding(PageBinding.RIGHT_EDGE);
        rightButton.a(style.H, style.G, style.E);
        rightButton.setSelected(bindingGroupItem.e() == PageBinding.RIGHT_EDGE);
        rightButton.setVisibility(bindingsEnabled ? View.VISIBLE : View.GONE);

        // Click handlers are installed only while bindings are enabled, which is also the only
        // case in which the buttons are visible.
        if (bindingsEnabled) {
            // Each click stores the new edge on the item, refreshes the label text from the item,
            // and flips selection so exactly one button stays selected.
            leftButton.setOnClickListener(v -> {
                bindingGroupItem.a(PageBinding.LEFT_EDGE);
                textView.setText(bindingGroupItem.a(getContext()));

                leftButton.setSelected(true);
                rightButton.setSelected(false);
            });

            rightButton.setOnClickListener(v -> {
                bindingGroupItem.a(PageBinding.RIGHT_EDGE);
                textView.setText(bindingGroupItem.a(getContext()));

                leftButton.setSelected(false);
                rightButton.setSelected(true);
            });
        }

        return itemView;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilt before super.notifyDataSetChanged so the base adapter reads the new count when
        // it redraws.
        visibleItems.clear();
        for (c documentInfoGroup : items) {
            if (!shouldHideGroup(documentInfoGroup)) {
                visibleItems.add(documentInfoGroup);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void setItems(List<c> items) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list show only after another setItems call.
        DocumentInfoAdapter.this.items.clear();
        DocumentInfoAdapter.this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public List<c> getItems() {
        // Returns a copy, so changing the result does not affect items or visibleItems.
        return new ArrayList<>(items);
    }

    @Override
    public void a() {
        bindingsEnabled = true;
        notifyDataSetChanged();
    }

    @Override
    public void b() {
        bindingsEnabled = false;
        notifyDataSetChanged();
    }

    @Override
    public boolean c() {
        return bindingsEnabled;
    }

    public void setStyle(i6 style) {
        this.style = style;
        notifyDataSetChanged();
    }

    private boolean shouldHideGroup(c documentInfoGroup) {
        // The result starts true only when bindings are disabled and stays true only if every
        // sub-item's text is empty. Example: bindings off, texts "" and "5" gives false, so the
        // entry is shown; with bindings on, no entry is ever hidden; bindings off and no sub-items
        // hides the entry.
        boolean hideGroup = !bindingsEnabled;
        for (d infoItem : documentInfoGroup.b()) {
            hideGroup &= TextUtils.isEmpty(infoItem.a(getContext()));
        }
        return hideGroup;
    }
}
