/*
 * Shows a document outline as a RecyclerView list of indented rows with expand buttons and
 * optional page labels. The constructor flattens the element tree into OutlineNode objects on a
 * background scheduler, drops the descendants of collapsed nodes from the visible list, and
 * delivers the result on the main thread to the inherited a method. filter runs a case-insensitive
 * title search in the background and keeps each match's ancestors, and applyResults clears search
 * mode and passes flatItems back. flatItems holds every node in pre-order and is the source for
 * both paths; the searching flag blocks expand clicks while filtered rows are shown.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.actions.ActionType;
import com.roche.mytrialconnect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import o.AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1;
import o.CompositionLocalsKt$LocalViewConfiguration$1;
import o.ParcelableVolumeInfo;
import o.containedType;
import o.containedTypeCount;
import o.findSymbol;
import o.getEmptyName;
import o.isFinal;
import o.isInvalid;
import o.maxCollisionLength;
import o.setProgressBackgroundColorSchemeColor;

public class OutlineAdapter extends uh {
    /**
     * Left padding added per depth level, taken from uf.a with 16.
     */
    private final int indentWidth;
    private final AtomicBoolean clickInProgress;
    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    private final OnItemClickListener itemClickListener;
    private final OnEmptyStateListener emptyStateListener;
    private final OnLoadedListener loadedListener;
    /**
     * Zero leaves the expand icon untinted. The value is read in onCreateViewHolder, so it must be
     * set before view holders are created.
     */
    private int iconTint = 0;
    /**
     * Used for rows whose item color equals -16777216.
     */
    private int defaultTextColor;
    private boolean useTitles;
    /**
     * Every node of the tree in pre-order, filled once by the constructor's rebuildOutline call.
     */
    private ArrayList<OutlineNode> flatItems;
    /**
     * True while filtered rows are shown, and set back to false only by applyResults.
     */
    private boolean searching = false;
    private getEmptyName searchDisposable;

    public OutlineAdapter(Context context, List<setProgressBackgroundColorSchemeColor> outlineElements, RecyclerView recyclerView, OnItemClickListener onItemClickListener, OnEmptyStateListener onEmptyStateListener, OnLoadedListener onLoadedListener, final String filter) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        indentWidth = uf.a(context, 16);
        this.recyclerView = recyclerView;
        itemClickListener = onItemClickListener;
        emptyStateListener = onEmptyStateListener;
        loadedListener = onLoadedListener;
        clickInProgress = new AtomicBoolean(false);
        flatItems = new ArrayList();
        // Returns before the list is filled; the rows arrive asynchronously, and onLoaded reports
        // when they have been applied.
        rebuildOutline(outlineElements, filter);
    }

    private void rebuildOutline(final List<setProgressBackgroundColorSchemeColor> outlineElements, final String filter) {
        // Background work: flattens every root into outlineNodes (the visible rows) and flatItems,
        // then removes the descendants of collapsed nodes from outlineNodes.
        findSymbol mWithParents = findSymbol.AudioAttributesCompatParcelizer(new Callable<AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1>() {
            public AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1 call() {
                ArrayList<OutlineNode> outlineNodes = new ArrayList();
                HashMap<OutlineNode, List<OutlineNode>> childObjectToParentMap = new HashMap();
                for (int i = 0; i < outlineElements.size(); i++) {
                    flattenInto(new OutlineNode((setProgressBackgroundColorSchemeColor) outlineElements.get(i), 0, null), outlineNodes);
                }
                // The walk runs from the end of flatItems, so descendants are handled before their
                // ancestors. A child that already received a nonzero count had its own subtree
                // removed then, so the check at the grandchild push keeps that subtree from being
                // walked again.
                for (int nodeIndex = flatItems.size() - 1; nodeIndex >= 0; nodeIndex--) {
                    OutlineNode parentNode = (OutlineNode) flatItems.get(nodeIndex);
                    // A node counts as collapsed here when its item's
                    // AudioAttributesCompatParcelizer flag is false and it has children.
                    if (!parentNode.item.AudioAttributesCompatParcelizer && parentNode.getChildren() != null && !parentNode.getChildren().isEmpty()) {
                        List<OutlineNode> nodesToRemove = new ArrayList();
                        List stackForDfs = new ArrayList();
                        // Children are pushed in reverse so they pop in their original order; with
                        // children A and B, A is removed first, followed by A's subtree, then B.
                        for (int childIndex = parentNode.getChildren().size() - 1; childIndex >= 0; childIndex--) {
                            stackForDfs.add((OutlineNode) parentNode.getChildren().get(childIndex));
                        }
                        int hiddenCount = 0;
                        // Depth-first walk over the descendants, removing each from the visible list.
                        while (!stackForDfs.isEmpty()) {
                            OutlineNode currentlyHandledNode = (OutlineNode) stackForDfs.remove(stackForDfs.size() - 1);
                            nodesToRemove.add(currentlyHandledNode);
                            hiddenCount++;
                            if (!(currentlyHandledNode.getChildren() == null || currentlyHandledNode.getChildren().isEmpty() || currentlyHandledNode.isExpanded())) {
                                for (int grandchildIndex = currentlyHandledNode.getChildren().size() - 1; grandchildIndex >= 0; grandchildIndex--) {
                                    stackForDfs.add((OutlineNode) currentlyHandledNode.getChildren().get(grandchildIndex));
                                }
                            }
                            outlineNodes.remove(currentlyHandledNode);
                        }
                        // The map is keyed by the collapsed node, and its value lists the
                        // descendants removed from the visible rows, in depth-first order.
                        childObjectToParentMap.put(parentNode, nodesToRemove);
                        parentNode.setVisibleChildCount(hiddenCount);
                    }
                }
                return new AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<>(outlineNodes, childObjectToParentMap);
            }
        });
        // The work subscribes on the scheduler from b.q().a(), and results are observed on the
        // Android main thread, so the adapter's rows change only on the UI thread.
        maxCollisionLength scheduler = com.pspdfkit.framework.b.q().a();
        isFinal.write(scheduler, "scheduler is null");
        mWithParents = new SingleSubscribeOn<>(mWithParents, scheduler);
        // When the static ParcelableVolumeInfo.ResultReceiver is non-null, the wrapped Single is
        // passed with it through ParcelableVolumeInfo.AudioAttributesCompatParcelizer; the same
        // step follows each wrapping.
        containedType containedtype = ParcelableVolumeInfo.ResultReceiver;
        if (containedtype != null) {
            mWithParents = (findSymbol) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(containedtype, mWithParents);
        }
        maxCollisionLength mainThread = AndroidSchedulers.mainThread();
        isFinal.write(mainThread, "scheduler is null");
        mWithParents = new SingleObserveOn<>(mWithParents, mainThread);
        containedtype = ParcelableVolumeInfo.ResultReceiver;
        if (containedtype != null) {
            mWithParents = (findSymbol) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(containedtype, mWithParents);
        }
        // Errors go to Functions.write. With an empty filter, the visible rows and the map are
        // passed to a, and filter("") only reports a non-empty state; with a non-empty filter, the
        // search supplies the rows instead. onLoaded fires right after filter starts, before any
        // search result arrives.
        mWithParents.RemoteActionCompatParcelizer(new containedTypeCount() {
            public void accept(Object result) {
                AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1 adapterContent = (AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1) result;
                if (filter.isEmpty()) {
                    a((Collection) adapterContent.RemoteActionCompatParcelizer, (HashMap) adapterContent.write);
                }
                OutlineAdapter.this.filter(filter);
                loadedListener.onLoaded();
            }
        }, Functions.write);
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a leaf row (not expanded and no children), and everything else is type 0. Both
        // types inflate the same layout, and type 1 only hides the expand button.
        return (!((OutlineNode) d(position)).isExpanded() && ((OutlineNode) d(position)).getChildren().size() == 0) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                OutlineNode outlineNode = (OutlineNode) d(position);
                OutlineViewHolder viewHolder = bindItem(holder, outlineNode);
                // The expand button takes no clicks while search results are shown.
                viewHolder.expandButton.setClickable(!searching);
                if (outlineNode.isExpanded()) {
                    // 180 degrees marks an expanded node and 0 a collapsed one, matching the angle
                    // that the click animation sets afterward.
                    viewHolder.expandButton.setRotation(180.0f);
                    return;
                } else {
                    viewHolder.expandButton.setRotation(0.0f);
                    return;
                }
            case 1:
                bindItem(holder, (OutlineNode) d(position)).expandButton.setVisibility(4);
                return;
            default:
                throw new IllegalStateException("unknown viewType");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
                final View root = inflater.inflate(2131624285, parent, false);
                final OutlineViewHolder outlineViewHolder = new OutlineViewHolder(root, iconTint);
                root.findViewById(R.id.pspdf__outline_expand_group).setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        if (searching) {
                            return;
                        }
                        // compareAndSet lets only one expand toggle run at a time. The flag is
                        // cleared in the animation's end runnable, so taps made during the
                        // rotation are dropped.
                        if (clickInProgress.compareAndSet(false, true)) {
                            // The position is read from the layout at tap time and passed to e
                            // before the animation starts.
                            final int positionStart = recyclerView.getChildLayoutPosition(root);
                            e(positionStart);
                            // The button rotates toward the opposite of its current angle, from
                            // 180 to 0 or from anything else to 180.
                            CompositionLocalsKt$LocalViewConfiguration$1.write(v).IconCompatParcelizer(150L).RemoteActionCompatParcelizer(v.getRotation() == 180.0f ? 0.0f : 180.0f).AudioAttributesCompatParcelizer(new Runnable() {
                                public void run() {
                                    // After the animation the position is looked up again, since
                                    // rows may have moved, and the angle is reset from the node's
                                    // actual state. An out-of-range position skips the reset but
                                    // still clears the flag.
                                    int adapterPosition = recyclerView.getChildLayoutPosition(root);
                                    if (adapterPosition >= 0 && adapterPosition < getItemCount()) {
                                        v.setRotation(((OutlineNode) OutlineAdapter.this.d(adapterPosition)).isExpanded() ? 180.0f : 0.0f);
                                    }
                                    clickInProgress.set(false);
                                }
                            });
                        }
                    }
                });
                root.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Taps are ignored when there is no layout position (-1) or when b returns
                        // false; otherwise the listener gets the node's outline element.
                        int adapterPosition = recyclerView.getChildLayoutPosition(root);
                        if (adapterPosition != -1 && b(adapterPosition)) {
                            itemClickListener.onItemClick(((OutlineNode) OutlineAdapter.this.d(adapterPosition)).item);
                        }
                    }
                });
                return outlineViewHolder;
            default:
                throw new IllegalStateException("unknown viewType");
        }
    }

    private OutlineViewHolder bindItem(RecyclerView.ViewHolder holder, OutlineNode node) {
        OutlineViewHolder viewHolder = (OutlineViewHolder) holder;
        viewHolder.titleView.setText(node.item.AudioAttributesImplApi26Parcelizer);
        viewHolder.pageNumberView.setText(node.item.RemoteActionCompatParcelizer);
        // An item color equal to -16777216 falls back to defaultTextColor; any other item color is
        // used as is.
        viewHolder.titleView.setTextColor(node.item.IconCompatParcelizer != -16777216 ? node.item.IconCompatParcelizer : defaultTextColor);
        viewHolder.titleView.setTypeface(null, node.item.MediaBrowserCompat$CustomActionResultReceiver);
        // The page label is shown only when the item's action is non-null and of type GOTO. It
        // then shows RemoteActionCompatParcelizer if useTitles is set and that value is non-null;
        // otherwise it shows the action's IconCompatParcelizer plus one, so 4 shows "5".
        if (node.item.write == null || node.item.write.AudioAttributesCompatParcelizer() != ActionType.GOTO) {
            viewHolder.pageNumberView.setVisibility(8);
        } else {
            viewHolder.pageNumberView.setVisibility(0);
            viewHolder.pageNumberView.setText(node.item.write != null && node.item.write.AudioAttributesCompatParcelizer() == ActionType.GOTO ? node.item.RemoteActionCompatParcelizer != null && useTitles ? node.item.RemoteActionCompatParcelizer : String.valueOf(((isInvalid) node.item.write).IconCompatParcelizer + 1) : null);
            viewHolder.pageNumberView.setTextColor(node.item.IconCompatParcelizer != -16777216 ? node.item.IconCompatParcelizer : defaultTextColor);
        }
        // Padding is always reset because views are recycled. The indent is depth times
        // indentWidth, so depth 2 with a 48-pixel indentWidth gives 96.
        if (node.depth == 0) {
            viewHolder.itemView.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.itemView.setPadding(node.depth * indentWidth, 0, 0, 0);
        }
        return viewHolder;
    }

    /**
     * Pre-order recursion adds each node to flatItems and to the given list before its children,
     * so both lists hold the tree in display order. It relies on every node having a non-null
     * children list, which the tree-building OutlineNode constructor always creates.
     */
    private void flattenInto(OutlineNode node, ArrayList<OutlineNode> currentlyVisibleRecords) {
        flatItems.add(node);
        currentlyVisibleRecords.add(node);
        for (OutlineNode element : node.getChildren()) {
            flattenInto(element, currentlyVisibleRecords);
        }
    }

    public void setUseTitles(boolean useTitles) {
        this.useTitles = useTitles;
    }

    public void filter(final String filter) {
        // The previous search's disposable is passed to c.a before anything else. An empty filter
        // then returns after reporting a non-empty state, without touching the rows or the
        // searching flag.
        com.pspdfkit.framework.c.a(searchDisposable);
        if (filter.isEmpty()) {
            emptyStateListener.onEmptyState(false);
            return;
        }
        findSymbol mWithParents = findSymbol.AudioAttributesCompatParcelizer(new Callable<List<OutlineNode>>() {
            public List<OutlineNode> call() {
                // The flag is set from the background thread when the search starts running.
                searching = true;
                ArrayList<OutlineNode> filteredOutline = new ArrayList();
                for (OutlineNode node : flatItems) {
                    String title = node.item.AudioAttributesImplApi26Parcelizer;
                    boolean matches = false;
                    if (title != null) {
                        int filterLength = filter.length();
                        if (filterLength == 0) {
                            matches = true;
                        } else {
                            // Case-insensitive substring search, scanning from the end of the title.
                            char firstLower = Character.toLowerCase(filter.charAt(0));
                            char firstUpper = Character.toUpperCase(filter.charAt(0));
                            // Start positions run from title.length() - filterLength down to 0, so
                            // a filter longer than the title gives no match. Example: title
                            // "Chapter" with filter "TER" checks start 4 first, where 't' matches
                            // the lowered first char and regionMatches, ignoring case, confirms.
                            for (int start = title.length() - filterLength; start >= 0; start--) {
                                char ch = title.charAt(start);
                                if ((ch == firstLower || ch == firstUpper) && title.regionMatches(true, start, filter, 0, filterLength)) {
                                    matches = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (matches) {
                        // Ancestors are added before the match, so each match follows its parent
                        // chain. The copy of a match gets visibleChildCount equal to its child
                        // count, so it reports as expanded.
                        addWithParents(node.parent, filteredOutline);
                        OutlineNode nodeToAdd = new OutlineNode(node);
                        if (!(nodeToAdd.children == null || nodeToAdd.children.isEmpty())) {
                            nodeToAdd.visibleChildCount = nodeToAdd.children.size();
                        }
                        filteredOutline.add(nodeToAdd);
                    }
                }
                return filteredOutline;
            }
        });
        maxCollisionLength scheduler = com.pspdfkit.framework.b.q().b();
        isFinal.write(scheduler, "scheduler is null");
        mWithParents = new SingleSubscribeOn<>(mWithParents, scheduler);
        containedType containedtype = ParcelableVolumeInfo.ResultReceiver;
        if (containedtype != null) {
            mWithParents = (findSymbol) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(containedtype, mWithParents);
        }
        maxCollisionLength mainThread = AndroidSchedulers.mainThread();
        isFinal.write(mainThread, "scheduler is null");
        mWithParents = new SingleObserveOn<>(mWithParents, mainThread);
        containedtype = ParcelableVolumeInfo.ResultReceiver;
        if (containedtype != null) {
            mWithParents = (findSymbol) ParcelableVolumeInfo.AudioAttributesCompatParcelizer(containedtype, mWithParents);
        }
        // On the main thread, a() and a(entries) replace the rows, and the listener learns whether
        // nothing matched.
        searchDisposable = mWithParents.RemoteActionCompatParcelizer(new containedTypeCount() {
            public void accept(Object result) {
                List<OutlineNode> entries = (List<OutlineNode>) result;
                a();
                a(entries);
                emptyStateListener.onEmptyState(entries.isEmpty());
            }
        }, Functions.write);
    }

    /**
     * Recursion reaches the root first, so ancestors land in top-down order. indexOf finds earlier
     * copies through OutlineNode.equals (depth, item and parent), so a shared ancestor is added
     * once; an entry already present, even a matched node added as expanded, has its
     * visibleChildCount reset to 0.
     */
    private void addWithParents(OutlineNode node, ArrayList<OutlineNode> list) {
        if (node != null) {
            addWithParents(node.parent, list);
            int index = list.indexOf(node);
            if (index == -1) {
                list.add(new OutlineNode(node));
            } else {
                ((OutlineNode) list.get(index)).visibleChildCount = 0;
            }
        }
    }

    public void applyResults(List<Integer> modelIndexes) {
        // Leaves search mode: expand clicks work again, a non-empty state is reported, and
        // flatItems plus the given indexes go to the inherited a methods.
        searching = false;
        emptyStateListener.onEmptyState(false);
        a();
        a(flatItems);
        a(modelIndexes, false);
    }

    public interface OnEmptyStateListener {
        void onEmptyState(boolean empty);
    }

    public interface OnItemClickListener {
        void onItemClick(setProgressBackgroundColorSchemeColor outlineElement);
    }

    public interface OnLoadedListener {
        void onLoaded();
    }

    /**
     * Tree node wrapping one outline element with its depth, parent and children; isExpanded is
     * true exactly when visibleChildCount is above zero.
     */
    static class OutlineNode implements uh.a {
        final setProgressBackgroundColorSchemeColor item;
        int depth;
        private List<OutlineNode> children;
        private OutlineNode parent;
        private int visibleChildCount;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof OutlineNode) {
                OutlineNode otherNode = (OutlineNode) other;
                if (depth == otherNode.depth) {
                    if (item.equals(otherNode.item)) {
                        if (parent != null) {
                            if (parent.equals(otherNode.parent)) {
                                return true;
                            }
                            return false;
                        } else if (otherNode.parent == null) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    return false;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return (((depth * 31) + item.hashCode()) * 31) + (parent != null ? parent.hashCode() : 0);
        }

        /**
         * Builds the whole subtree eagerly from item.read, giving each child depth + 1 and this
         * node as parent.
         */
        private OutlineNode(setProgressBackgroundColorSchemeColor item, int depth, OutlineNode parent) {
            this.item = item;
            this.depth = depth;
            children = new ArrayList(item.read.size());
            this.parent = parent;
            for (setProgressBackgroundColorSchemeColor element : this.item.read) {
                children.add(new OutlineNode(element, depth + 1, this));
            }
        }

        /**
         * Shallow copy that shares children and parent with the source but starts at
         * visibleChildCount 0, so filtered copies can change expansion without touching the nodes
         * in flatItems.
         */
        OutlineNode(OutlineNode node) {
            this.item = node.item;
            this.depth = node.depth;
            this.children = node.children;
            this.parent = node.parent;
            this.visibleChildCount = 0;
        }

        public boolean isExpanded() {
            return visibleChildCount > 0;
        }

        public List<OutlineNode> getChildren() {
            return children;
        }

        public void setVisibleChildCount(int count) {
            visibleChildCount = count;
        }
    }

    public static class OutlineViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleView;
        TextView pageNumberView;
        ImageView expandButton;

        /**
         * The row views are looked up once. The expand icon gets background color 0 and, only for
         * a nonzero tint, the drawable returned by uf.a for its current drawable and the tint.
         */
        OutlineViewHolder(View itemView, int iconTint) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.pspdf__outline_text);
            pageNumberView = (TextView) itemView.findViewById(R.id.pspdf__outline_page_number);
            itemView.findViewById(R.id.pspdf__outline_bookmark_item_container);
            expandButton = (ImageView) itemView.findViewById(R.id.pspdf__outline_expand_group);
            expandButton.setBackgroundColor(0);
            if (iconTint != 0) {
                ImageView imageView = expandButton;
                imageView.setImageDrawable(uf.a(imageView.getDrawable(), iconTint));
            }
        }
    }
}
