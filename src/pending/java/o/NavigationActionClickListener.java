/*
 * Menu item listener that hands its navigation bar action to NavFragment.access$000, together with
 * the fragment its NavFragment$1 holds as this$0.
 */
package o;

import android.view.MenuItem;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.fragments.NavFragment$1;
import com.prirero.android.models.actions.NavigationBarAction;

public final class NavigationActionClickListener
    implements android.view.MenuItem.OnMenuItemClickListener
{

    public NavigationActionClickListener(NavFragment$1 listener, NavigationBarAction navigationbaraction)
    {
        fragmentListener = listener;
        action = navigationbaraction;
    }

    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        NavFragment.access$000(fragmentListener.this$0, action);
        // Returning true consumes the click, so no other handling runs.
        return true;
    }

    private NavigationBarAction action;
    private NavFragment$1 fragmentListener;
}
