/*
 * Forwards a menu item click to the fragment as the fixed navigation bar action it was built with,
 * and always returns true so the click counts as handled.
 */
package o

import android.view.MenuItem
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.models.actions.NavigationBarAction

class NavigationActionClickListener(
    private val navFrg: NavFrg<*>,
    private val action: NavigationBarAction
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(p0: MenuItem?): Boolean {
        navFrg.handleNavigationAction(action)

        return true
    }
}
