/*
 * Tab provider that always shows tabs and picks a fixed tab list from the count n2.
 */
package o;

import android.content.Context;

import java.util.List;

public final class DefaultTabProvider
extends BaseTabProvider {
    public DefaultTabProvider(Context context) {
        super(context);
    }

    @Override
    public final List<Tab> getTabs(int n2, int n3) {
        if (n2 == 4) {
            return TabLists.TAB_GROUP_4;
        }
        if (n2 == 5) {
            return TabLists.TAB_GROUP_5;
        }
        if (n2 >= 6 && n2 < 8) {
            return TabLists.TAB_GROUP_6_7;
        }
        if (n2 >= 8 && n2 < 10) {
            return TabLists.TAB_GROUP_8_9;
        }
        // Only counts from 10 up to n3 minus 1 get this list; with n2 = 12 and n3 = 12, or with
        // any n2 below 4, the default list is returned.
        if (n2 >= 10 && n2 < n3) {
            return TabLists.TAB_GROUP_10_PLUS;
        }
        return TabLists.TAB_DEFAULT;
    }

    @Override
    public final boolean shouldShowTabs() {
        return true;
    }
}
