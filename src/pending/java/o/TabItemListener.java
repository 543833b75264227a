/*
 * Forwards each callback to TabsAdapter.Holder.onItemChanged with the stored holder, casting the
 * item to TabEntry.
 */
package o;

import com.pspdfkit.framework.wk;

public final class TabItemListener implements wk.b {

    private TabsAdapter.Holder owner;

    public TabItemListener(TabsAdapter.Holder owner) {
        this.owner = owner;
    }

    @Override
    public final void a(wk source, Object o) {
        TabsAdapter.Holder.onItemChanged(owner, (TabEntry) o);
    }
}
