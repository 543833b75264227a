/*
 * Merges several nested adapters into one ConcatAdapter. A combined item position is mapped to a
 * nested adapter and its local position by walking the wrappers list in display order, and change
 * events from a nested adapter are shifted by the item counts of the adapters before it before
 * being forwarded. The constructor picks view type and stable id strategies from the config. The
 * combined state restoration policy is recomputed on whole-data changes and on policy changes.
 * holderToWrapper links bound view holders back to their adapter.
 */
package internal;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

public final class AdapterMerger implements NestedAdapter.Listener {
    public List<WeakReference<RecyclerView>> recyclerViews = new ArrayList<>();

    public final IdentityHashMap<RecyclerView.ViewHolder, NestedAdapter> holderToWrapper = new IdentityHashMap<>();

    /** Nested adapters in display order. */
    public List<NestedAdapter> wrappers = new ArrayList<>();

    /** Position result that is handed out again while it is not in use. */
    public PositionResult reusablePosition = new PositionResult();

    public final ConcatAdapter concatAdapter;
    public final ViewTypeStorage viewTypeStorage;
    public final ConcatAdapter.Config.StableIdMode stableIdMode;
    public final StableIdLookup stableIdLookup;

    /**
     * isolateViewTypes selects the view type storage, and each of the three stable id modes gets
     * its matching lookup; any other mode is rejected with IllegalArgumentException.
     */
    public AdapterMerger(ConcatAdapter concatAdapter, ConcatAdapter.Config config) {
        this.concatAdapter = concatAdapter;
        if (config.isolateViewTypes) {
            viewTypeStorage = new ViewTypeStorage.Isolated();
        } else {
            viewTypeStorage = new ViewTypeStorage.Shared();
        }
        this.stableIdMode = config.stableIdMode;
        if (config.stableIdMode == ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS) {
            stableIdLookup = new StableIdLookup.NoStableIds();
        } else if (config.stableIdMode == ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS) {
            stableIdLookup = new StableIdLookup.IsolatedStableIds();
        } else if (config.stableIdMode == ConcatAdapter.Config.StableIdMode.SHARED_STABLE_IDS) {
            stableIdLookup = new StableIdLookup.SharedStableIds();
        } else {
            throw new IllegalArgumentException("unknown stable id mode");
        }
    }

    /**
     * Sums itemCount of the wrappers before subject, matched by identity. Example: counts 3, 5, 2
     * with subject third gives 8. If subject is not in the list, the total of all wrappers is
     * returned.
     */
    public final int countItemsBefore(NestedAdapter subject) {
        int count = 0;
        for (NestedAdapter wrapper : this.wrappers) {
            if (wrapper == subject) {
                break;
            }
            count += wrapper.itemCount;
        }
        return count;
    }

    @Override
    public final void onChanged() {
        // The whole list is invalidated first, then the policy is recomputed because an item count
        // may have dropped to zero, which matters for PREVENT_WHEN_EMPTY.
        this.concatAdapter.notifyDataSetChanged();
        StateRestorationPolicy computedPolicy = computeStateRestorationPolicy();
        // The policy is set only when it differs from the current one, avoiding a redundant call
        // into the ConcatAdapter.
        if (computedPolicy != this.concatAdapter.getStateRestorationPolicy()) {
            this.concatAdapter.internalSetStateRestorationPolicy(computedPolicy);
        }
    }

    @Override
    public final void onItemRangeChanged(NestedAdapter subject, int positionStart, int itemCount, Object payload) {
        int count = countItemsBefore(subject);
        // With counts 3, 5, 2, a change at local position 1 in the third adapter is reported at
        // combined position 9; the insert, remove and move forwards below apply the same shift.
        this.concatAdapter.notifyItemRangeChanged(positionStart + count, itemCount, payload);
    }

    @Override
    public final void onItemRangeInserted(NestedAdapter subject, int positionStart, int itemCount) {
        int count = countItemsBefore(subject);
        this.concatAdapter.notifyItemRangeInserted(positionStart + count, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(NestedAdapter subject, int positionStart, int itemCount) {
        int count = countItemsBefore(subject);
        this.concatAdapter.notifyItemRangeRemoved(positionStart + count, itemCount);
    }

    @Override
    public final void onItemMoved(NestedAdapter subject, int fromPosition, int toPosition) {
        int count = countItemsBefore(subject);
        this.concatAdapter.notifyItemMoved(fromPosition + count, toPosition + count);
    }

    /**
     * PREVENT wins if a nested adapter asks for it, or asks for PREVENT_WHEN_EMPTY while holding
     * zero items; the first such wrapper ends the loop. ALLOW is returned otherwise, including
     * when there are no wrappers.
     */
    public StateRestorationPolicy computeStateRestorationPolicy() {
        for (NestedAdapter wrapper : wrappers) {
            StateRestorationPolicy stateRestorationPolicy = wrapper.adapter.getStateRestorationPolicy();
            if (stateRestorationPolicy == StateRestorationPolicy.PREVENT) {
                return StateRestorationPolicy.PREVENT;
            }
            if (stateRestorationPolicy == StateRestorationPolicy.PREVENT_WHEN_EMPTY && wrapper.itemCount == 0) {
                return StateRestorationPolicy.PREVENT;
            }
        }
        return StateRestorationPolicy.ALLOW;
    }

    public final PositionResult findWrapperAndLocalPosition(int position) {
        PositionResult positionResult;
        // The shared result is handed out only while its used flag is clear. Until a caller clears
        // it again, each further call allocates a new result.
        if (reusablePosition.used) {
            positionResult = new PositionResult();
        } else {
            positionResult = reusablePosition;
            positionResult.used = true;
        }
        int localPos = position;
        Iterator<NestedAdapter> it;
        NestedAdapter wrapper;
        for (it = this.wrappers.iterator(); it.hasNext(); ) {
            wrapper = it.next();
            // Subtracts each wrapper's count until the remainder falls inside one. Example: counts
            // 3, 5, 2 and position 4 skips the first (4 becomes 1) and stops in the second at
            // local position 1. Empty wrappers are passed over, since 0 is never greater.
            if (wrapper.itemCount > localPos) {
                positionResult.wrapper = wrapper;
                positionResult.localPosition = localPos;
                break;
            }
            localPos -= wrapper.itemCount;
        }
        // When the loop sets no wrapper, the method throws instead of returning.
        if (positionResult.wrapper != null) {
            return positionResult;
        }
        StringBuilder stringBuilder = new StringBuilder("Cannot find wrapper for ");
        stringBuilder.append(position);
        throw new IllegalArgumentException(stringBuilder.toString());
    }

    /**
     * Lookup is by identity, so only the exact holder instance recorded in holderToWrapper is
     * found.
     */
    public final NestedAdapter getWrapperForViewHolder(RecyclerView.ViewHolder viewHolder) {
        NestedAdapter wrapper = holderToWrapper.get(viewHolder);
        if (wrapper != null) {
            return wrapper;
        }
        throw new IllegalStateException("Cannot find wrapper for " + viewHolder + ", seems like it is not bound by this adapter: " + this);
    }

    @Override
    public final void onStateRestorationPolicyChanged() {
        StateRestorationPolicy policy = computeStateRestorationPolicy();
        if (policy != this.concatAdapter.getStateRestorationPolicy()) {
            this.concatAdapter.internalSetStateRestorationPolicy(policy);
        }
    }

    public static final class PositionResult {
        // We keep this here to know whether we can re-use this object
        public boolean used;
        public int localPosition;
        public NestedAdapter wrapper;

        PositionResult() {
        }
    }
}
